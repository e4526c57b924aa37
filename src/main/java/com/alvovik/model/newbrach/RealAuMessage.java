/*
 * Holds a real-name review record as read-only strings: bank details, name, self_num and the
 * review's content, status and time. No field is validated or parsed.
 */
package com.alvovik.model.newbrach;

public class RealAuMessage {
    private String bank_card;
    private String bank_mobile;
    private String bank_name;
    private String real_name;
    private String review_content;
    /**
     * The status is kept as raw text, and no list of allowed values is checked here.
     */
    private String review_status;
    private String review_time;
    private String self_num;

    public String getBank_card() {
        return bank_card;
    }

    public String getBank_mobile() {
        return bank_mobile;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getReview_content() {
        return review_content;
    }

    public String getReview_status() {
        return review_status;
    }

    public String getReview_time() {
        return review_time;
    }

    public String getSelf_num() {
        return self_num;
    }

    @Override
    public String toString() {
        // Every field is printed in full, in declaration order, and a null field shows as 'null'.
        return "RealAuMessage{" +
                "bank_card='" + bank_card + '\'' +
                ", bank_mobile='" + bank_mobile + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", real_name='" + real_name + '\'' +
                ", review_content='" + review_content + '\'' +
                ", review_status='" + review_status + '\'' +
                ", review_time='" + review_time + '\'' +
                ", self_num='" + self_num + '\'' +
                '}';
    }
}
