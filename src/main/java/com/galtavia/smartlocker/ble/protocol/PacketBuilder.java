/*
 * Builds outgoing frames: each public method lays out a payload and hands it to wrapPacket.
 * wrapPacket prefixes 'g', 't' and a one-byte payload length, then appends the command byte, the
 * payload and an XOR checksum over command plus payload. With no payload, the frame is the header
 * followed by the command byte twice. Both shapes match what PacketParser.isValidPacket accepts.
 */
package com.galtavia.smartlocker.ble.protocol;

public class PacketBuilder {

    private static final String tag = PacketBuilder.class.getSimpleName();

    public static byte[] buildStatusQuery() {
        return wrapPacket((byte) 0x81, null);
    }

    /**
     * Latitude becomes 10 ASCII characters and longitude 9, left-padded with '0' or cut. For
     * example, 1.5 becomes "00000001.5". A negative value keeps its '-' sign first, with the
     * zeros after it.
     */
    public static byte[] buildLocationPacket(double latitude, double longitude) {

        final int LATITUDE_LEN = 10;
        final int LONGITUDE_LEN = 9;

        byte[] payload = ByteUtils.concat(
                signedDoubleToBytes(latitude, LATITUDE_LEN),
                signedDoubleToBytes(longitude, LONGITUDE_LEN)
        );

        return wrapPacket((byte) 0x81, payload);
    }

    private static byte[] signedDoubleToBytes(double value, int len) {
        if (value < 0) {
            // Negates the value and fits it into len - 1 characters so the '-' fits: -1.5 with len
            // 9 gives "-000001.5".
            return ByteUtils.prependByte((byte) '-', ByteUtils.doubleToBytes(-value, len - 1));
        }
        return ByteUtils.doubleToBytes(value, len);
    }

    public static byte[] buildUnlockPacket(String password,
                                           int uniqueId,
                                           String tid,
                                           int command) {

        // Only the low byte of command is kept, because intToByte masks it.
        byte cmdByte = ByteUtils.intToByte(command);

        // The password is read as hex and padded or cut to 12 digits, giving 6 bytes, and a zero
        // byte follows.
        byte[] pwd = ByteUtils.padHexToBytes(password, 12);
        pwd = ByteUtils.appendByte(pwd, (byte) 0x00);

        byte[] idReversed = new byte[4];
        byte[] idBytes = ByteUtils.intToBytes(uniqueId, 4);

        // Reverses the big-endian bytes so the id goes out little-endian: 0x01020304 is sent as 04
        // 03 02 01.
        idReversed[0] = idBytes[3];
        idReversed[1] = idBytes[2];
        idReversed[2] = idBytes[1];
        idReversed[3] = idBytes[0];

        byte[] payload = ByteUtils.concat(
                ByteUtils.prependByte(cmdByte, pwd),
                idReversed
        );

        // tid must decode to at least 12 bytes (24 hex digits), or arraycopy throws.
        byte[] tidBytes = new byte[12];
        System.arraycopy(
                ByteUtils.hexToBytes(tid),
                0,
                tidBytes,
                0,
                tidBytes.length
        );

        payload = ByteUtils.concat(payload, tidBytes);

        // The payload totals 24 bytes: command, 6 password bytes, 0x00, 4 id bytes and 12 tid
        // bytes.
        return wrapPacket((byte) 0x82, payload);
    }

    public static byte[] buildPingPacket() {
        return wrapPacket((byte) 0x86, null);
    }

    public static byte[] buildDataPacket(String data) {
        return wrapPacket((byte) 0x86, ByteUtils.hexToBytes(data));
    }

    /**
     * 加密packet
     */
    public static byte[] buildEncryptedPacket(String header, String body) {

        // The header is padded with leading '0' or cut to 16 characters, and opcode 1 is placed
        // before it.
        byte[] headerBytes = ByteUtils.padString(header, 16).getBytes();
        byte[] opCode = new byte[]{1};

        byte[] headerPacket = ByteUtils.prependByte(opCode[0], headerBytes);

        byte[] payload;

        try {
            // Encryptor.encrypt receives the body with "LP" appended. Any exception thrown there
            // makes this method return null.
            payload = ByteUtils.concat(
                    headerPacket,
                    Encryptor.encrypt((body + "LP").getBytes())
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return wrapPacket((byte) 0x87, payload);
    }

    public static byte[] buildResetPacket() {
        return wrapPacket((byte) 0x8B, null);
    }


    /**
     * 组包通用方法
     */
    private static byte[] wrapPacket(byte command, byte[] payload) {


        byte[] header = new byte[3];
        header[0] = 'g';
        header[1] = 't';

        int payloadLen = payload != null ? payload.length : 0;
        // The length is stored in one byte through intToByte's low-byte mask, so a 256-byte
        // payload would be written as 0.
        header[2] = ByteUtils.intToByte(payloadLen);

        byte[] body;

        // With no payload, the command is sent twice, the second copy standing where the checksum
        // goes. The parser compares that byte with packet[3].
        if (payloadLen > 0) {

            byte[] withCmd = ByteUtils.prependByte(command, payload);

            // The checksum covers the command plus payload, the same bytes
            // PacketParser.isValidPacket recomputes.
            byte checksum = ByteUtils.xorChecksum(withCmd);

            body = ByteUtils.appendByte(withCmd, checksum);

        } else {

            // 无 payload
            body = ByteUtils.toBytePair(command, command);
        }

        return ByteUtils.concat(header, body);
    }
}
