/*
 * A single-method callback that receives one result string.
 */
package com.zenvator.doctor.ui.consult;

public interface ConsultStringCallback {
    void accept(String resultString);
}
