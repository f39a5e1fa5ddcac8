/*
 * Forwards each received string to the consult-completion screen's appendTemplate.
 */
package com.zenvator.doctor.ui.consult;

class CompleteConsultStringCallback implements ConsultStringCallback {
    final CompleteConsultActivity activity;

    CompleteConsultStringCallback(CompleteConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String referralStatuses) {
        activity.appendTemplate(referralStatuses);
    }
}
