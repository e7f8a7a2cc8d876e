// Stand-in for Minecraft's CompoundTag: only the members this mod uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) { entries.put(key, value); }
    /**
     * Only a value stored as a boolean reads true here. Minecraft reads any stored number and
     * gives true when it is non-zero.
     */
    public boolean m_128471_(String key) { return entries.get(key) instanceof Boolean b && b; }
    public void m_128405_(String key, int value) { entries.put(key, value); }
    /**
     * Only a stored int is read; any other number gives 0 here. Minecraft converts any numeric
     * tag.
     */
    public int m_128451_(String key) { return entries.get(key) instanceof Integer i ? i : 0; }
    public void m_128359_(String key, String value) { entries.put(key, value); }
    public String m_128461_(String key) { return entries.get(key) instanceof String s ? s : ""; }
    public void m_128365_(String key, CompoundTag value) { entries.put(key, value); }
    public CompoundTag m_128469_(String key) { return entries.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    /** putByteArray, getByteArray */
    public void m_128382_(String key, byte[] value) { entries.put(key, value.clone()); }
    /**
     * The array is cloned both on put and on get. Minecraft's tag keeps and returns the caller's
     * array itself.
     */
    public byte[] m_128463_(String key) { return entries.get(key) instanceof byte[] b ? b.clone() : new byte[0]; }
    public boolean m_128441_(String key) { return entries.containsKey(key); }
    /** isEmpty */
    public boolean m_128456_() { return entries.isEmpty(); }
    /** put */
    public void m_128365_(String key, Tag value) { entries.put(key, value); }
    /** getList: the stored list when its elements have the given type id (8 = string), otherwise an empty list. */
    public ListTag m_128437_(String key, int type) {
        // The element type is checked only for 8. For any other id the stored list is returned
        // whatever its elements are, while Minecraft checks every type.
        return entries.get(key) instanceof ListTag list && (type != 8 || list.stream().allMatch(StringTag.class::isInstance)) ? list : new ListTag();
    }
    public void m_128356_(String key, long value) { entries.put(key, value); }
    public long m_128454_(String key) { return entries.get(key) instanceof Number n ? n.longValue() : 0L; }
    public void m_128473_(String key) { entries.remove(key); }
    /** putUUID / getUUID / hasUUID: kept as the UUID (Minecraft writes an int array, type 11). */
    public void m_128362_(String key, java.util.UUID value) { entries.put(key, value); }
    public java.util.UUID m_128342_(String key) { return (java.util.UUID) entries.get(key); }
    public boolean m_128403_(String key) { return entries.get(key) instanceof java.util.UUID; }

    /** contains(key, type id): 1 byte/boolean, 3 int, 4 long, 8 string, 10 compound, 11 int array, 99 any number. */
    public boolean m_128425_(String key, int type) {
        Object value = entries.get(key);
        int id = value instanceof Boolean ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4
                : value instanceof String ? 8 : value instanceof CompoundTag ? 10 : value instanceof java.util.UUID ? 11 : 0;
        // Floats, doubles, byte arrays and lists get id 0 here, so a check for them is always
        // false. Type 99 also matches only booleans, ints and longs, while Minecraft counts every
        // numeric tag.
        return id != 0 && (id == type || type == 99 && id < 7);
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        // Only nested compounds are deep-copied. Lists and byte arrays are shared with the copy,
        // while Minecraft copies every tag.
        entries.forEach((key, value) -> copy.entries.put(key, value instanceof CompoundTag t ? t.m_6426_() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Byte arrays are compared by identity here, so equal contents in two tags still make them
        // unequal.
        return o instanceof CompoundTag t && t.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    public void m_128347_(String key, double value) { entries.put(key, value); }
    public double m_128459_(String key) { return entries.get(key) instanceof Number n ? n.doubleValue() : 0.0D; }
    public void m_128350_(String key, float value) { entries.put(key, value); }
    public float m_128457_(String key) { return entries.get(key) instanceof Number n ? n.floatValue() : 0.0F; }

    /** write: the entries in NBT's binary form, closed by an end tag */
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException {
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            out.writeByte(typeOf(entry.getValue()));
            out.writeUTF(entry.getKey());
            writeValue(out, entry.getValue());
        }
        out.writeByte(0);
    }

    /** What TYPE.load does: reads the entries that write wrote. */
    public static CompoundTag read(java.io.DataInput in) throws java.io.IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.entries.put(key, readValue(in, type));
        }
        return tag;
    }

    private static int typeOf(Object value) {
        if (value instanceof Boolean) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof byte[]) return 7;
        if (value instanceof String || value instanceof StringTag) return 8;
        if (value instanceof ListTag) return 9;
        if (value instanceof CompoundTag) return 10;
        if (value instanceof java.util.UUID) return 11;
        throw new IllegalArgumentException("Unsupported tag value " + value);
    }

    private static void writeValue(java.io.DataOutput out, Object value) throws java.io.IOException {
        switch (typeOf(value)) {
            case 1 -> out.writeByte((Boolean) value ? 1 : 0);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            case 7 -> {
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            }
            case 8 -> out.writeUTF(value instanceof StringTag string ? string.value() : (String) value);
            case 9 -> {
                ListTag list = (ListTag) value;
                out.writeByte(list.isEmpty() ? 0 : typeOf(list.get(0)));
                out.writeInt(list.size());
                for (Tag element : list) writeValue(out, element);
            }
            case 10 -> ((CompoundTag) value).m_6434_(out);
            default -> {
                java.util.UUID uuid = (java.util.UUID) value;
                out.writeInt(4);
                out.writeLong(uuid.getMostSignificantBits());
                out.writeLong(uuid.getLeastSignificantBits());
            }
        }
    }

    private static Object readValue(java.io.DataInput in, int type) throws java.io.IOException {
        return switch (type) {
            case 1 -> in.readByte() != 0;
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 7 -> {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                yield bytes;
            }
            case 8 -> in.readUTF();
            case 9 -> {
                int elementType = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    Object element = readValue(in, elementType);
                    list.add(element instanceof String string ? new StringTag(string) : (Tag) element);
                }
                yield list;
            }
            case 10 -> read(in);
            case 11 -> {
                in.readInt();
                yield new java.util.UUID(in.readLong(), in.readLong());
            }
            default -> throw new java.io.IOException("Unsupported tag type " + type);
        };
    }
}
