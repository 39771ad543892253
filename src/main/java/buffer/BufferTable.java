/*
 * Base for tables that read a vtable from a ByteBuffer; constructing one also creates
 * SharedHelper's default instance if it is still null.
 */
package buffer;

import common.SharedHelper;

import java.nio.ByteBuffer;

public abstract class BufferTable {
    public ByteBuffer bb;
    public int bb_pos;
    public int vtable_start;
    public int vtable_size;
    public BufferTable() {
        // Create the shared default instance on first use
        if (SharedHelper.defaultInstance == null) {
            SharedHelper.defaultInstance = new SharedHelper();
        }
    }

    /**
     * With vtable_size 8, offset 4 reads the short at vtable_start + 4, while offset 10 returns 0.
     */
    public final int __offset2(int vtable_offset) { return vtable_offset < vtable_size ? bb.getShort(vtable_start + vtable_offset) : 0; }
}
