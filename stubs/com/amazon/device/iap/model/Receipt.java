// Stands in for Amazon IAP's purchase receipt: its id.
package com.amazon.device.iap.model;

public final class Receipt {
    private final String receiptId;

    public Receipt(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptId() {
        return receiptId;
    }
}
