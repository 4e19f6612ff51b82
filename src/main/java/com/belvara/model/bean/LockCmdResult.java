/*
 * Holds the result of a lock command: a trade id, a keys string, an int encryptionKey and a long
 * server time, read through getters and changed through setters, with a toString that prints all
 * four.
 */
package com.belvara.model.bean;

public class LockCmdResult {

    /**
     * These fields have package access, so classes in com.belvara.model.bean can read and write
     * them without the accessors.
     */
    String tradeId;
    String keys;
    int encryptionKey;
    long serverTime;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public int getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(int encryptionKey) {
        this.encryptionKey = encryptionKey;
    }


    public long getServerTime() {
        return serverTime;
    }

    /**
     * The int argument is widened into the long field, so this setter only covers the int range
     * even though getServerTime returns a long.
     */
    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        return "LockCmdResult{" +
                "tradeId='" + tradeId + '\'' +
                ", keys='" + keys + '\'' +
                ", encryptionKey=" + encryptionKey +
                ", serverTime=" + serverTime +
                '}';
    }
}
