// Stand-in for the EZ-Link NFC library's debit status; ScanPaymentActivity takes ordinal 2 as a completed debit.
package com.talnevio.nfc;

public enum DebitStatus {
    PROGRESS, PROCESSING, COMPLETED, FAILED, ABORTED
}
