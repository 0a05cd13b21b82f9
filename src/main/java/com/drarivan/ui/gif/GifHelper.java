/*
 * Decodes a whole GIF held in memory into full-size ARGB frames with their display times. read
 * loads the stream, checks the header and reads the screen size and global colour table, then
 * walks the blocks. Each graphic control extension sets disposal, delay and transparency for the
 * next image. Each image is LZW-decoded and painted onto a shared canvas, which is then copied
 * into a new bitmap. The canvas and the previous image's disposal and area carry over between
 * images, and frames are never cleared, so one instance serves one stream.
 */
package com.drarivan.ui.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF解码：读出每一帧的图片和显示时长
 */
public class GifHelper {

	/** 解码成功 */
	public static final int STATUS_OK = 0;
	/** 格式错误 */
	public static final int STATUS_FORMAT_ERROR = 1;
	/** 读取失败 */
	public static final int STATUS_OPEN_ERROR = 2;

	/** 一帧：图片和显示时长(毫秒) */
	public static class GifFrame {
		public Bitmap image;
		public int delay;

		public GifFrame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	/**
	 * Whole file in memory; pos is the read cursor, advanced by u8, u16 and readBlocks.
	 */
	private byte[] data;
	private int pos;
	private int width, height;
	/**
	 * Null when the header has no global table; an image without a local table then paints
	 * nothing.
	 */
	private int[] gct;
	/**
	 * Composed screen of width × height pixels, all 0 (transparent) at first.
	 */
	private int[] canvas;
	private List<GifFrame> frames = new ArrayList<GifFrame>();

	// 图形控制扩展，作用于下一幅图像
	private int disposal, delay, transIndex = -1;
	// 上一幅图像的处置方式和区域
	private int lastDisposal, lx, ly, lw, lh;
	/**
	 * Canvas copy taken before an image with disposal 3, restored before the next image is drawn.
	 */
	private int[] lastCanvas;

	/**
	 * 读取并解码gif，返回0表示成功
	 */
	public int read(InputStream is) {
		try {
			data = readAll(is);
		} catch (IOException e) {
			return STATUS_OPEN_ERROR;
		}
		// Reading past the end makes u8 or a write in readBlocks throw an index exception, and the
		// catch below turns that into a normal stop.
		try {
			if (!isGifHeader(data)) {
				return STATUS_FORMAT_ERROR;
			}
			// Skip the six header bytes; the logical screen descriptor follows.
			pos = 6;
			width = u16();
			height = u16();
			int packed = u8();
			pos += 2; // 背景色索引、像素宽高比
			// Bit 7 flags a global table with 2 << n entries for the low three bits n, so n = 7
			// gives 256 entries and n = 1 gives 4.
			if ((packed & 0x80) != 0) {
				gct = readColorTable(2 << (packed & 7));
			}
			canvas = new int[width * height];
			boolean end = false;
			while (!end && pos < data.length) {
				int code = u8();
				if (code == 0x2C) {
					readImage();
				} else if (code == 0x21) {
					readExtension();
				} else {
					end = true; // 0x3B结束或未知块
				}
			}
		} catch (RuntimeException e) {
			// 数据不完整时保留已解出的帧
		}
		// A truncated file still counts as success if at least one frame was decoded.
		return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
	}

	public GifFrame[] getFrames() {
		// Returns a new array on each call, but the bitmaps inside it are the same objects.
		return frames.toArray(new GifFrame[frames.size()]);
	}

	/**
	 * 是否gif（文件头GIF87a/GIF89a）
	 */
	public boolean isGif(InputStream is) {
		// Loops because read may return fewer than six bytes; the stream is left advanced and
		// open, unlike in read.
		try {
			byte[] head = new byte[6];
			int n = 0;
			while (n < 6) {
				int r = is.read(head, n, 6 - n);
				if (r < 0) {
					return false;
				}
				n += r;
			}
			return isGifHeader(head);
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean isGifHeader(byte[] b) {
		return b.length >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8'
				&& (b[4] == '7' || b[4] == '9') && b[5] == 'a';
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closes the stream even when reading fails.
			is.close();
		}
	}

	private int u8() {
		return data[pos++] & 0xff;
	}

	/**
	 * Little-endian, so the bytes 0x40 0x01 give 0x0140 = 320.
	 */
	private int u16() {
		return u8() | (u8() << 8);
	}

	private int[] readColorTable(int n) {
		// Always 256 entries, so any 8-bit index is in range; entries past n stay 0, which is
		// transparent. Filled entries are opaque RGB built from three bytes.
		int[] tab = new int[256];
		for (int i = 0; i < n; i++) {
			tab[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
		}
		return tab;
	}

	/** 读出连续的数据子块 */
	private byte[] readBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		// A zero length byte ends the run; each non-zero length n is followed by n bytes.
		while ((size = u8()) != 0) {
			out.write(data, pos, size);
			pos += size;
		}
		return out.toByteArray();
	}

	private void readExtension() {
		int label = u8();
		if (label == 0xF9) {
			byte[] b = readBlocks();
			if (b.length >= 4) {
				// The disposal method is held in bits 2 to 4 of the packed byte.
				disposal = (b[0] >> 2) & 7;
				// The delay is in hundredths of a second, so the bytes 0x0A 0x00 give 10, which is
				// 100 ms.
				delay = ((b[1] & 0xff) | ((b[2] & 0xff) << 8)) * 10;
				// Bit 0 enables the transparent index held in the fourth byte; -1 never equals a
				// pixel index of 0 to 255.
				transIndex = (b[0] & 1) != 0 ? (b[3] & 0xff) : -1;
			}
		} else {
			readBlocks();
		}
	}

	private void readImage() {
		int ix = u16(), iy = u16(), iw = u16(), ih = u16();
		int packed = u8();
		int[] ct = gct;
		if ((packed & 0x80) != 0) {
			// A local table replaces the global one for this image only.
			ct = readColorTable(2 << (packed & 7));
		}
		boolean interlace = (packed & 0x40) != 0;
		int minCodeSize = u8();
		// Pixels that the data does not reach stay index 0.
		byte[] pixels = decodeLzw(readBlocks(), minCodeSize, iw * ih);

		// 按上一帧的处置方式处理画布
		if (lastDisposal == 2) {
			// Disposal 2 clears the previous image's area to 0.
			fill(lx, ly, lw, lh, 0);
		} else if (lastDisposal == 3 && lastCanvas != null) {
			System.arraycopy(lastCanvas, 0, canvas, 0, canvas.length);
		}
		// Taken before this image is drawn, so a disposal-3 image can be undone before the next
		// one.
		lastCanvas = disposal == 3 ? canvas.clone() : null;

		for (int r = 0; r < ih; r++) {
			int y = iy + (interlace ? interlaceRow(r, ih) : r);
			if (y >= height) {
				continue;
			}
			for (int c = 0; c < iw; c++) {
				int x = ix + c;
				int idx = pixels[r * iw + c] & 0xff;
				// Transparent pixels and pixels right of the screen leave the canvas as it was.
				if (x < width && idx != transIndex && ct != null) {
					canvas[y * width + x] = ct[idx];
				}
			}
		}
		// Every frame is a full-screen bitmap, so a 320 × 320 GIF costs about 400 KB per frame.
		Bitmap bm = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
		// A missing or zero delay becomes 100 ms.
		frames.add(new GifFrame(bm, delay > 0 ? delay : 100));

		lastDisposal = disposal;
		lx = ix;
		ly = iy;
		lw = iw;
		lh = ih;
		// Control values apply to one image only, so they are reset once it is drawn.
		disposal = 0;
		delay = 0;
		transIndex = -1;
	}

	private void fill(int x0, int y0, int w, int h, int color) {
		for (int y = y0; y < y0 + h && y < height; y++) {
			for (int x = x0; x < x0 + w && x < width; x++) {
				canvas[y * width + x] = color;
			}
		}
	}

	/** 隔行扫描：第r个存储行对应的图像行 */
	private static int interlaceRow(int r, int h) {
		// The passes store rows 0, 8, 16 and so on, then 4, 12 and on, then 2, 6, 10 and on, then
		// the odd rows; n1, n2 and n3 count the first three passes. With h = 10 they are 2, 1 and
		// 2, and stored rows 0 to 9 map to 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
		int n1 = (h + 7) / 8, n2 = (h + 3) / 8, n3 = (h + 1) / 4;
		if (r < n1) {
			return r * 8;
		}
		r -= n1;
		if (r < n2) {
			return r * 8 + 4;
		}
		r -= n2;
		if (r < n3) {
			return r * 4 + 2;
		}
		return (r - n3) * 2 + 1;
	}

	/** LZW解码，得到npix个颜色索引 */
	private static byte[] decodeLzw(byte[] in, int minCodeSize, int npix) {
		byte[] out = new byte[npix];
		// With minCodeSize 8, clear is 256, eoi is 257 and the first new code is 258.
		int clear = 1 << minCodeSize, eoi = clear + 1;
		int codeSize = minCodeSize + 1, codeMask = (1 << codeSize) - 1, avail = clear + 2;
		int oldCode = -1, first = 0;
		// The table is capped at 4096 codes, the 12-bit limit, each one a prefix code plus a last
		// byte; stack gathers a string's bytes in reverse order.
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int datum = 0, bits = 0, p = 0, top = 0, op = 0;
		while (op < npix) {
			if (top == 0) {
				// Codes are packed least significant bit first across bytes, and datum buffers the
				// unread bits.
				while (bits < codeSize) {
					if (p >= in.length) {
						// When the data runs out, the pixels decoded so far are returned and the
						// rest stay 0.
						return out;
					}
					datum |= (in[p++] & 0xff) << bits;
					bits += 8;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code == clear) {
					codeSize = minCodeSize + 1;
					codeMask = (1 << codeSize) - 1;
					avail = clear + 2;
					oldCode = -1;
					continue;
				}
				// A code beyond the next free slot cannot be decoded, so decoding stops there.
				if (code == eoi || code > avail) {
					return out;
				}
				// The first code after a clear is emitted as it is and adds no table entry.
				if (oldCode == -1) {
					stack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				// A code equal to avail means the previous string followed by its own first byte.
				if (code == avail) {
					stack[top++] = (byte) first;
					code = oldCode;
				}
				while (code >= clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				// At 4096 entries the table stops growing and codes stay 12 bits wide.
				if (avail < 4096) {
					prefix[avail] = (short) oldCode;
					suffix[avail] = (byte) first;
					avail++;
					// Codes widen when avail reaches a power of two: at 512 the mask goes from 511
					// to 1023 and the code size from 9 to 10.
					if ((avail & codeMask) == 0 && avail < 4096) {
						codeSize++;
						codeMask += avail;
					}
				}
				oldCode = inCode;
			}
			// Bytes are popped one per loop, which restores their order.
			out[op++] = stack[--top];
		}
		return out;
	}
}
