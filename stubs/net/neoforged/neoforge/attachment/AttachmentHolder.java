// Stand-in for NeoForge's AttachmentHolder (not the real game): attachment values by type (default created on first
// get), saved under their registry ids, and copied to a respawned player when the type asks for it.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder implements IAttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public final boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = null;
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
            Tag saved = ((AttachmentType) e.getKey()).write(e.getValue(), provider);
            if (saved == null) continue;
            if (tag == null) tag = new CompoundTag();
            tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(e.getKey()).toString(), saved);
        }
        return tag;
    }

    protected final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.isSerializable()) attachments.put(type, type.read(tag.get(key), provider));
        }
    }

    /** Copies the attachments passing the filter (e.g. AttachmentType::copyOnDeath on respawn). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <H extends AttachmentHolder> void copyAttachments(HolderLookup.Provider provider, H from, H to, Predicate<AttachmentType<?>> filter) {
        for (Map.Entry<AttachmentType<?>, Object> e : ((AttachmentHolder) from).attachments.entrySet()) {
            if (filter.test(e.getKey())) ((AttachmentHolder) to).attachments.put(e.getKey(), ((AttachmentType) e.getKey()).copy(e.getValue(), provider));
        }
    }
}
