/*
 * Checks that frames from PacketBuilder pass PacketParser's validity check and give back the
 * expected command byte and payload. It also checks that the encrypted frame's body decrypts with
 * Encryptor.key to the padded text, and that lock replies map to success, failure and error
 * messages. The helpers assertFrame and reply build and check the frames the tests share.
 */
package com.galtavia.smartlocker.ble.protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PacketRoundTripTest {

    /**
     * The frame must be valid, its status byte must equal command cast to a byte, and its
     * extracted payload must match byte for byte. The cast matters: 0x81 as a byte is -127, so the
     * uncast int 129 would never match.
     */
    private static void assertFrame(byte[] frame, int command, byte[] payload) {
        assertTrue(PacketParser.isValidPacket(frame));
        assertEquals((byte) command, PacketParser.getStatusCode(frame));
        assertArrayEquals(payload, PacketParser.extractPayload(frame));
    }

    @Test
    public void eachCommandFrameParsesBack() {
        assertFrame(PacketBuilder.buildStatusQuery(), 0x81, new byte[0]);
        assertFrame(PacketBuilder.buildLocationPacket(1.5, 103.75), 0x81, "00000001.5000103.75".getBytes());
        assertFrame(PacketBuilder.buildPingPacket(), 0x86, new byte[0]);
        // The hex text 0A0B0C is carried as the raw bytes 10, 11, 12.
        assertFrame(PacketBuilder.buildDataPacket("0A0B0C"), 0x86, new byte[]{10, 11, 12});
        assertFrame(PacketBuilder.buildResetPacket(), 0x8B, new byte[0]);
        // command, 6-byte password + 0x00, id low byte first, 12-byte tid
        byte[] unlock = PacketBuilder.buildUnlockPacket("A1B2C3", 0x01020304, "00000000000000000000000000010001", 5);
        // The last argument 5 leads the payload as 5, 0, 0, 0, and the id 0x01020304 appears as 4,
        // 3, 2, 1.
        assertFrame(unlock, 0x82, new byte[]{5, 0, 0, 0, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, 0,
                4, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    @Test
    public void encryptedFrameCarriesHeaderAndAesBody() throws Exception {
        // The payload is a byte 1, then the header left-padded with zeros to 16 characters, then
        // the AES body from offset 17 on.
        byte[] payload = PacketParser.extractPayload(PacketBuilder.buildEncryptedPacket("hdr", "body"));
        assertEquals(1, payload[0]);
        assertEquals("0000000000000hdr", new String(payload, 1, 16));
        // ECB with no padding decrypts block by block, so the builder must already have sized the
        // body to whole 16-byte blocks.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Encryptor.key, "AES"));
        byte[] plain = cipher.doFinal(Arrays.copyOfRange(payload, 17, payload.length));
        // The plaintext is the body with LP appended, padded by ByteUtils.padToBlock.
        assertArrayEquals(ByteUtils.padToBlock("bodyLP".getBytes()), plain);
    }

    @Test
    public void lockRepliesGiveSuccessFailureAndErrorMessages() {
        assertTrue(PacketParser.isSuccessPacket(reply('G', 0x42)));
        assertFalse(PacketParser.isFailPacket(reply('G', 0x42)));
        String[] messages = {"flash写入失败", "没有权限", "内存分配失败", "内存空间不足", "开锁数据错误", "电量不足", "锁已开"};
        // Each code from 0xF9 to 0xFF indexes the messages array from 0 to 6, so 0xFB gives the
        // third message.
        for (int code = 0xF9; code <= 0xFF; code++) {
            byte[] frame = reply('F', code);
            assertTrue(PacketParser.isValidPacket(frame) && PacketParser.isFailPacket(frame));
            assertEquals(messages[code - 0xF9], PacketParser.getErrorMessage((byte) 0, PacketParser.extractPayload(frame)));
        }
        // A code outside that range, here 0x10, gives the generic message.
        assertEquals("协议异常", PacketParser.getErrorMessage((byte) 0, new byte[]{0x10}));
        byte[] broken = reply('G', 0x42);
        // Bumping the last byte breaks the XOR check byte, so the frame is rejected.
        broken[broken.length - 1]++;
        assertFalse(PacketParser.isValidPacket(broken));
    }

    /**
     * The reply is 'g', 't', 1, the result letter, the code and the XOR of the two. For 'G' (0x47)
     * with 0x42, the last byte is 0x05.
     */
    private static byte[] reply(char result, int code) {
        return new byte[]{'g', 't', 1, (byte) result, (byte) code, (byte) (result ^ code)};
    }
}
