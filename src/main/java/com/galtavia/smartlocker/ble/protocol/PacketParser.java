package com.galtavia.smartlocker.ble.protocol;

import android.content.Context;

import com.galtavia.smartlocker.ble.R;

/**
 * <h1><b>📦 BLE 协议响应解析器</b></h1>
 *
 * <ul>
 *   <li>验证响应包是否合法</li>
 *   <li>判断成功 / 失败</li>
 *   <li>提取 payload 数据</li>
 *   <li>获取错误信息</li>
 * </ul>
 */
public class PacketParser {

    // ======================== 基础校验 ========================

    /**
     * 校验 BLE 响应包是否合法
     *
     * <p><b>包结构：</b></p>
     *
     * <pre>
     * [0] 'g'        -> 帧头第一字节
     * [1] 't'        -> 帧头第二字节
     * [2] length     -> payload 长度
     * [3] commType
     * [4...] payload
     * [last] 校验字节
     * </pre>
     *
     * <p><b>有 payload：</b></p>
     *
     * <pre>
     * 校验：XOR(commType + payload)
     * </pre>
     *
     * <p><b>无 payload：</b></p>
     *
     * <pre>
     * 校验：等于 commType
     * </pre>
     *
     * <p><b>注意：</b></p>
     *
     * <ul>
     *   <li>长度单位是 byte（不是 hex 字符）</li>
     *   <li>packet[3] 是 COMM_TYPE</li>
     *   <li>packet[4...] 是真正 payload</li>
     * </ul>
     */
    public static boolean isValidPacket(byte[] packet) {

        // 5 bytes is the smallest frame: header, length, command and one checksum byte.
        if (packet == null || packet.length < 5) {
            return false;
        }

        if (packet[0] != 'g' || packet[1] != 't') {
            return false;
        }

        // The length is unsigned, covering 0 to 255.
        int payloadLen = ByteUtils.toUnsigned(packet[2]);

        byte checksum;

        // 👉 有 payload → XOR 校验
        if (payloadLen != 0) {

            // Takes the command byte plus payloadLen bytes. If the declared length goes past the
            // packet end, copyRange returns null and the packet is rejected.
            byte[] dataForChecksum =
                    ByteUtils.copyRange(packet, 3, 1 + payloadLen);

            if (dataForChecksum == null) {
                return false;
            }

            checksum = ByteUtils.xorChecksum(dataForChecksum);

        }

        // 👉 无 payload → 直接比较 COMM_TYPE
        else {
            checksum = packet[3];
        }

        // The checksum is compared with the last byte, not the byte at index 4+payloadLen, so
        // trailing extra bytes change which byte is checked.
        if (checksum != packet[packet.length - 1]) {
            return false;
        }

        return true;
    }

    // ======================== 状态判断 ========================

    /**
     * 是否失败包
     *
     * <p>📦 packet[3] 是 COMM_TYPE:</p>
     * <ul>
     *   <li>'F' → 失败</li>
     *   <li>'G' → 成功</li>
     * </ul>
     */
    public static boolean isFailPacket(byte[] packet) {
        // Checks only the header and command byte, not the checksum.
        return packet != null &&
                packet.length >= 5 &&
                packet[0] == 'g' &&
                packet[1] == 't' &&
                packet[3] == (byte) 'F';
    }

    public static boolean isSuccessPacket(byte[] packet) {
        return packet != null &&
                packet.length >= 5 &&
                packet[0] == 'g' &&
                packet[1] == 't' &&
                packet[3] == (byte) 'G';
    }

    /**
     * No bounds check; the caller must ensure the packet has at least 4 bytes.
     */
    public static byte getStatusCode(byte[] packet) {
        return packet[3];
    }



    // ======================== payload ========================

    /**
     * 提取 payload（真正数据部分）
     *
     * <p><b>📦 ByteUtils.toUnsigned(packet[2]) ＝ payload 长度</b></p>
     *
     * <ul>
     *   <li>payload 从 packet[4] 开始</li>
     *   <li>长度 = toUnsigned(packet[2])</li>
     * </ul>
     */
    public static byte[] extractPayload(byte[] packet) {
        // Returns null if the declared length goes past the packet end.
        return ByteUtils.copyRange(packet, 4, ByteUtils.toUnsigned(packet[2]));
    }

    // ======================== 错误处理 ========================
    /**
     * 根据 payload 第一个字节返回错误描述
     */
    public static String getErrorMessage(byte b,byte[] payload) {

        String message = "协议异常";

        // A missing or empty payload maps to 0x00, which hits the default case and keeps the
        // generic message. The parameter b is not used.
        byte code = (payload != null && payload.length > 0) ? payload[0] : 0x00;

        switch (code) {

            case (byte) 0xFF:
                message = "锁已开";
                break;

            case (byte) 0xFE:
                message = "电量不足";
                break;

            case (byte) 0xFD:
                message = "开锁数据错误";
                break;

            case (byte) 0xFC:
                message = "内存空间不足";
                break;

            case (byte) 0xFB:
                message = "内存分配失败";
                break;

            case (byte) 0xFA:
                message = "没有权限";
                break;

            case (byte) 0xF9:
                message = "flash写入失败";
                break;

            default:
                break;
        }

        return message;
    }

    // ======================== 工具 ========================

    public static boolean isEmpty(byte[] packet) {
        return packet == null || packet.length == 0;
    }

    public static String getDefaultError(Context context) {
        return context.getString(R.string.default_error);
    }

    public static String getDefaultSendError(Context context) {
        return context.getString(R.string.default_send_error);
    }
}
