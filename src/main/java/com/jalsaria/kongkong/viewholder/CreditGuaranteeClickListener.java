/*
 * Applicant-row variant of CreditTagClickListener that adds no behaviour of its own.
 */
package com.jalsaria.kongkong.viewholder;

class CreditGuaranteeClickListener extends CreditTagClickListener {
    CreditGuaranteeClickListener(ApplicantViewHolder holder) {
        super(holder);
    }
}
