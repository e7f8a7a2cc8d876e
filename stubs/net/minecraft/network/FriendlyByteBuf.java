// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf (the wrapped buffer does the byte work)
// with only the Minecraft read/write members this mod uses.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(net.minecraft.core.BlockPos pos) {
        writeLong(pos.m_121878_());
        return this;
    }

    /** readBlockPos */
    public net.minecraft.core.BlockPos m_130135_() {
        return net.minecraft.core.BlockPos.m_122022_(readLong());
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /** writeUtf with a limit in characters */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // Errors here and in the readers are IllegalArgumentException or IllegalStateException,
        // where Minecraft throws EncoderException or DecoderException.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf with a limit in characters */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3 || length < 0) throw new IllegalStateException("The received encoded string buffer length is not allowed: " + length);
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + length);
        if (text.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(java.util.UUID value) {
        writeLong(value.getMostSignificantBits());
        writeLong(value.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public java.util.UUID m_130259_() { return new java.util.UUID(readLong(), readLong()); }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(net.minecraft.resources.ResourceLocation id) { return m_130072_(id.toString(), 32767); }

    /** readResourceLocation */
    public net.minecraft.resources.ResourceLocation m_130281_() { return new net.minecraft.resources.ResourceLocation(m_130136_(32767)); }

    /** writeByteArray */
    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readByteArray with a limit in bytes */
    public byte[] m_130101_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength) throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return bytes;
    }

    /** writeNbt: a compound tag (type 10, empty name) or an end tag for null */
    public FriendlyByteBuf m_130079_(net.minecraft.nbt.CompoundTag tag) {
        if (tag == null) return (FriendlyByteBuf) writeByte(0);
        try (var out = new java.io.DataOutputStream(new io.netty.buffer.ByteBufOutputStream(this))) {
            out.writeByte(10);
            out.writeUTF("");
            tag.m_6434_(out);
        } catch (java.io.IOException error) {
            throw new java.io.UncheckedIOException(error);
        }
        return this;
    }

    /** readNbt */
    public net.minecraft.nbt.CompoundTag m_130260_() {
        // No size limit is applied while reading. Minecraft's readNbt caps the tag at a fixed
        // number of bytes.
        try {
            var in = new java.io.DataInputStream(new io.netty.buffer.ByteBufInputStream(this));
            byte type = in.readByte();
            if (type == 0) return null;
            if (type != 10) throw new java.io.IOException("Root tag must be a named compound tag");
            in.readUTF();
            return net.minecraft.nbt.CompoundTag.read(in);
        } catch (java.io.IOException error) {
            throw new java.io.UncheckedIOException(error);
        }
    }
}
