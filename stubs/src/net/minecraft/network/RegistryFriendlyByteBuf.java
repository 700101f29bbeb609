// Stand-in for Minecraft's packet buffer: a growable byte buffer with real var-int encoding.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Reads and writes use separate storage, so written bytes cannot be read back from the same
	 * buffer, unlike a Netty buffer.
	 */
	private final byte[] in;
	private int readerIndex;

	public RegistryFriendlyByteBuf() {
		this.in = new byte[0];
	}

	public RegistryFriendlyByteBuf(byte[] bytes) {
		this.in = bytes;
	}

	public byte[] toByteArray() { return out.toByteArray(); }
	public int readableBytes() { return in.length - readerIndex; }

	public void writeByte(int value) { out.write(value); }
	public void writeBoolean(boolean value) { out.write(value ? 1 : 0); }

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			out.write(value & 0x7F | 0x80);
			value >>>= 7;
		}
		out.write(value);
	}

	public byte readByte() {
		if (readerIndex >= in.length) {
			throw new IndexOutOfBoundsException("Read past the end of the packet");
		}
		return in[readerIndex++];
	}

	public boolean readBoolean() { return readByte() != 0; }

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarInt too big");
	}
}
