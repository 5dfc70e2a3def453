/*
 * Callback pair that a panel can invoke when its OK or Cancel action fires.
 */
package com.mitavio.niis.client.ui;

public interface OKCancelPanelListener {
    void onOKClicked();
    void onCancelClicked();
}
