// Stand-in for TaCZ's CommonGunIndex (not the real mod): a gun's type, its data (name key) and the attachments it takes.
package com.tacz.guns.resource.index;

import java.util.Set;

public class CommonGunIndex {
    private final String type;
    private final Pojo pojo;
    private final Set<String> allowedAttachments;

    public CommonGunIndex(String type, String nameKey, String... allowedAttachments) {
        this.type = type;
        this.pojo = new Pojo(nameKey);
        this.allowedAttachments = Set.of(allowedAttachments);
    }

    public String getType() { return type; }

    public Pojo getPojo() { return pojo; }

    public Set<String> getAllowedAttachments() { return allowedAttachments; }

    public static class Pojo {
        private final String name;

        Pojo(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
