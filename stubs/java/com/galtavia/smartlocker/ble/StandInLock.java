// Stand-in for the BLE lock on a bike: answers BleService's protocol frames as a lock would; the host places and closes it.
package com.galtavia.smartlocker.ble;

import com.galtavia.smartlocker.ble.protocol.ByteUtils;
import com.galtavia.smartlocker.ble.protocol.PacketParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One lock next to the phone. Replies are frames 'g','t',len,'G'|'F',payload,xor; a 'G' payload
 * starts with a reply code (0x42 open, 0x46 closed, 0x50 lock done, 'R' record, 'I' bike info)
 * followed by comma-separated ASCII fields, an 'F' payload is one lock error code (0xF9-0xFF).
 */
public class StandInLock {

    public static final String MAC = "C8:FD:19:00:00:01";

    /** Receives frames the lock sends by itself (the lock-done event). */
    interface Link {
        void onNotify(byte[] frame);
    }

    private static String code;
    private static boolean refuse;
    private static boolean open;
    private static String rideTradeNo;
    private static String rideAccount;
    private static int recordIndex;
    private static final List<String[]> records = new ArrayList<>();
    static Link link;

    /** Puts a closed lock with this bike code (LockBean.getLockId) next to the phone; null takes it away. */
    public static void place(String lockId) {
        code = lockId;
        refuse = false;
        open = false;
        records.clear();
    }

    /** Makes the lock refuse unlock commands (lock error 0xFD, unlock data wrong). */
    public static void refuseUnlock(boolean refuseUnlock) {
        refuse = refuseUnlock;
    }

    /** The rider closes the lock: a closing record is stored and a connected phone gets the lock-done event. */
    public static void lock() {
        if (code == null || !open) {
            return;
        }
        open = false;
        addRecord(rideAccount, rideTradeNo, System.currentTimeMillis() / 1000, "01");
        if (link != null) {
            link.onNotify(reply('G', new byte[]{0x50}));
        }
    }

    /** Each lock's key: the backend stand-in derives the same from the lock number for v2/bike/unlockPass. */
    private static String key(String lockId) {
        return UUID.nameUUIDFromBytes(lockId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    static String advertisedName() {
        return code == null ? null : "bike:" + code;
    }

    /** Answers one frame the phone writes; empty when no lock is there or the frame is not valid. */
    static List<byte[]> write(byte[] frame) {
        List<byte[]> replies = new ArrayList<>();
        if (code == null || !PacketParser.isValidPacket(frame)) {
            return replies;
        }
        byte[] payload = PacketParser.extractPayload(frame);
        switch (PacketParser.getStatusCode(frame)) {
            case (byte) 0x81:
                if (payload.length == 0) {
                    replies.add(status());
                } else {
                    replies.add(reply('G', text('I', "KS" + code, code, MAC, "4.1")));
                }
                break;
            case (byte) 0x82:
                replies.add(unlock(payload));
                break;
            case (byte) 0x86:
                if (payload.length == 0) {
                    for (String[] r : records) {
                        replies.add(reply('G', text('R', r)));
                    }
                    replies.add(status());
                } else {
                    String tradeNo = ByteUtils.bytesToHex(payload);
                    for (int i = records.size() - 1; i >= 0; i--) {
                        if (records.get(i)[1].equalsIgnoreCase(tradeNo)) {
                            records.remove(i);
                        }
                    }
                    replies.add(reply('G', new byte[]{(byte) 0x86}));
                }
                break;
            case (byte) 0x8B:
                replies.add(reply('G', new byte[]{(byte) 0x8B}));
                break;
            default:
                replies.add(reply('F', new byte[]{(byte) 0xFD}));
                break;
        }
        return replies;
    }

    /** Payload: command, 6-byte password + 0x00, id low byte first, 12-byte account id. */
    private static byte[] unlock(byte[] payload) {
        if (open) {
            return reply('F', new byte[]{(byte) 0xFF});
        }
        // the password must be this lock's own key (its first 6 bytes), as the backend issues it
        if (refuse || payload.length != 24
                || !ByteUtils.bytesToHex(ByteUtils.copyRange(payload, 1, 6)).equalsIgnoreCase(key(code).substring(0, 12))) {
            return reply('F', new byte[]{(byte) 0xFD});
        }
        long id = (payload[8] & 0xFF) | (payload[9] & 0xFF) << 8 | (payload[10] & 0xFF) << 16
                | (long) (payload[11] & 0xFF) << 24;
        String account = ByteUtils.bytesToHex(ByteUtils.copyRange(payload, 12, 12)).replaceFirst("^0+(?=.)", "");
        open = true;
        rideAccount = account;
        // Trade number: 8 hex digits of the id, then the bike code as hex (ByteUtils.decodeBody reads it back).
        rideTradeNo = String.format("%08X", id) + ByteUtils.bytesToHex(code.getBytes());
        addRecord(account, rideTradeNo, id, "00");
        return reply('G', new byte[]{0x42});
    }

    private static void addRecord(String account, String tradeNo, long time, String type) {
        recordIndex++;
        records.add(new String[]{account, tradeNo, String.valueOf(time), type,
                String.format("%08X", tradeNo.hashCode()), String.valueOf(recordIndex), "100", "4.1"});
    }

    private static byte[] status() {
        return reply('G', new byte[]{(byte) (open ? 0x42 : 0x46)});
    }

    private static byte[] text(char kind, String... fields) {
        return ByteUtils.prependByte((byte) kind, String.join(",", fields).getBytes());
    }

    private static byte[] reply(char result, byte[] payload) {
        byte[] body = ByteUtils.prependByte((byte) result, payload);
        byte[] frame = ByteUtils.concat(new byte[]{'g', 't', (byte) payload.length}, body);
        return ByteUtils.appendByte(frame, ByteUtils.xorChecksum(body));
    }
}
