// Stand-in for FML's ModConfig (not the real game): one registered config file (type, spec, owning mod, file name).
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    CommentedFileConfig data;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public ModConfigSpec getSpec() { return spec; }

    public String getModId() { return container.getModId(); }

    public String getFileName() { return fileName; }

    public CommentedFileConfig getConfigData() { return data; }

    public void setConfigData(CommentedFileConfig data) { this.data = data; }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
