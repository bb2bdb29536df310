// Stand-in for the shop's server (stubs/server, in memory, for tests and local runs): see ShopServer.
package com.e.shopeo.server;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Placeholder pictures: a small solid-colour PNG whose hue comes from the image's name. */
final class Png {

    private Png() {
    }

    static byte[] solid(String name, int width, int height) {
        // Names that differ in their last letter (home_slide_1/2/3) share a stem and their hashes
        // differ by 1 or 2: the hash times 2^32/golden ratio sets them 138 and 85 degrees apart on
        // the colour wheel, and the mixed hash of the stem places the family there.
        int stem = name.substring(0, Math.max(0, name.length() - 1)).hashCode() * 0x85EBCA6B;
        stem ^= stem >>> 16;
        stem *= 0xC2B2AE35;
        stem ^= stem >>> 16;
        int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9 + stem) >>> 16) / 65536f, 0.55f, 0.8f);
        byte r = (byte) (rgb >> 16), g = (byte) (rgb >> 8), b = (byte) rgb;
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];  // filter byte 0, then RGB triples
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = r;
                    row[2 + x * 3] = g;
                    row[3 + x * 3] = b;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});  // 8-bit RGB, deflate, no filter, no interlace
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
