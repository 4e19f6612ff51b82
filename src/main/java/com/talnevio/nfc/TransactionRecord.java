/*
 * Holds one card transaction as fixed-size byte fields plus two day limits, a mode, an offset and
 * an active flag. Most array setters copy a slice from a source array at an offset into buffers
 * allocated here: 8 bytes for most, 4 for serial and counter, 2 for code and 16 for cryptogram.
 * The source must hold that many bytes from the offset, or System.arraycopy throws. setRawData and
 * setPayload instead allocate a copy sized to the input. Getters return the internal arrays
 * themselves, so callers share and can modify them. The validate methods count whole days since
 * the constructor's start date and compare the count with a limit.
 */
package com.talnevio.nfc;

import java.util.Date;
import java.util.GregorianCalendar;

public class TransactionRecord {
    private String label;
    private byte[] serial = new byte[4];
    private byte tagA;
    private byte tagB;
    byte kind;
    byte subKind;
    private byte[] seed = new byte[8];
    private byte[] nonce = new byte[8];
    private byte[] code = new byte[2];
    private byte[] tag = new byte[8];
    private byte[] reserved = new byte[8];
    private byte[] key = new byte[8];
    private byte[] iv = new byte[8];
    private byte[] pin = new byte[8];
    private byte[] mac = new byte[8];
    private byte[] cryptogram = new byte[16];
    private byte[] counter = new byte[4];
    private int lowLimit;
    private int highLimit;
    private byte[] signature = new byte[8];
    private int offset;
    private int mode;
    private boolean active;
    private Date startDate;
    private byte[] rawData;
    byte[] payload;
    final long millisPerDay = 86400000L;

    public TransactionRecord() {
        // GregorianCalendar months start at 0, so this is midnight on the first day of that year
        // in the default time zone.
        GregorianCalendar gc = new GregorianCalendar(1995, 0, 1);
        this.startDate = gc.getTime();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRawData(byte[] rawData) {
        // A fresh array sized to the input keeps later changes by the caller out of this record;
        // null input throws.
        this.rawData = new byte[rawData.length];
        System.arraycopy(rawData, 0, this.rawData, 0, rawData.length);
    }

    public void setLabel(byte[] data, int offset) {
        this.label = HexUtils.hexOfRange(data, offset, 3);
    }

    public boolean validateHighLimit(Date currentDate) {
        if (currentDate != null) {
            // Integer division truncates, so 129,600,000 ms, which is 36 hours, counts as 1 day;
            // dates before the start give zero or negative counts.
            long diff = currentDate.getTime() - this.startDate.getTime();
            int days = (int) (diff / 86400000L);
            int limit = this.highLimit;
            // In debug mode the result is only whether the day count is odd, and the limit is
            // ignored.
            if (ResponseParser.debugMode) {
                boolean preType = days % 2 != 0;
                return preType;
            }

            // Returns false while days is at most highLimit: with highLimit 100, 100 days gives
            // false and 101 gives true.
            if (days <= limit) {
                return false;
            }
        }

        // A null date skips the check and yields true.
        return true;
    }

    public byte[] getRawData() {
        return this.rawData;
    }

    public void setLowLimit(int lowLimit) {
        this.lowLimit = lowLimit;
    }

    public void setPayload(byte[] payload) {
        this.payload = new byte[payload.length];
        System.arraycopy(payload, 0, this.payload, 0, payload.length);
    }

    public void setSerial(byte[] data, int offset) {
        // Copies exactly four bytes, so data must hold at least offset + 4 bytes.
        System.arraycopy(data, offset, this.serial, 0, this.serial.length);
    }

    public boolean validateLowLimit(Date currentDate) {
        if (currentDate != null) {
            long diff = currentDate.getTime() - this.startDate.getTime();
            int days = (int) (diff / 86400000L);
            int limit = this.lowLimit;
            // Same parity shortcut as the high-limit check in debug mode.
            if (ResponseParser.debugMode) {
                boolean preType = days % 2 != 0;
                return preType;
            }

            // The mirror rule: true while days stays below lowLimit, false from then on; with
            // lowLimit 10, 9 days gives true and 10 gives false.
            if (days >= limit) {
                return false;
            }
        }

        return true;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public String getLabel() {
        return this.label;
    }

    public void setHighLimit(int highLimit) {
        this.highLimit = highLimit;
    }

    public void setKey(byte[] data) {
        // Always reads bytes 0 to 7 of data; unlike the offset setters, there is no offset.
        System.arraycopy(data, 0, this.key, 0, 8);
    }

    public void setCryptogram(byte[] data, int offset) {
        System.arraycopy(data, offset, this.cryptogram, 0, this.cryptogram.length);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setIv(byte[] data) {
        System.arraycopy(data, 0, this.iv, 0, 8);
    }

    public void setTag(byte[] data, int offset) {
        System.arraycopy(data, offset, this.tag, 0, this.tag.length);
    }

    public byte[] getSerial() {
        return this.serial;
    }

    public void setCounter(byte[] counter) {
        // Takes the first four bytes of the argument, which must be at least that long.
        System.arraycopy(counter, 0, this.counter, 0, this.counter.length);
    }

    public void setPin(byte[] data, int offset) {
        System.arraycopy(data, offset, this.pin, 0, this.pin.length);
    }

    public byte[] getCryptogram() {
        return this.cryptogram;
    }

    public void setSignature(byte[] data) {
        System.arraycopy(data, 0, this.signature, 0, this.signature.length);
    }

    public void setMac(byte[] data, int offset) {
        System.arraycopy(data, offset, this.mac, 0, this.mac.length);
    }

    public byte[] getSeed() {
        return this.seed;
    }

    public void setCode(byte[] data, int offset) {
        System.arraycopy(data, offset, this.code, 0, this.code.length);
    }

    public byte[] getNonce() {
        return this.nonce;
    }

    public byte getTagB() {
        return this.tagB;
    }

    public void setSeed(byte[] data, int offset) {
        System.arraycopy(data, offset, this.seed, 0, 8);
    }

    public byte getTagA() {
        return this.tagA;
    }

    public void setNonce(byte[] data, int offset) {
        System.arraycopy(data, offset, this.nonce, 0, 8);
    }

    public int getMode() {
        return this.mode;
    }

    public void setTagB(byte[] data, int offset) {
        // Reads a single byte, so only offset must be in range.
        this.tagB = data[offset];
    }

    public void setTagA(byte[] data, int offset) {
        this.tagA = data[offset];
    }

    public boolean isActive() {
        return this.active;
    }

    public void setKind(byte[] data, int offset) {
        this.kind = data[offset];
    }

    public byte[] getKey() {
        return this.key;
    }

    public void setSubKind(byte[] data, int offset) {
        this.subKind = data[offset];
    }

    public byte[] getIv() {
        return this.iv;
    }

    public byte getKind() {
        return this.kind;
    }

    public byte getSubKind() {
        return this.subKind;
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public int getOffset() {
        return this.offset;
    }
}
