/*
 * Push configuration section: an enabled switch plus two Notice entries, alert and reminder. Each
 * Notice has a title, an int type and content text. Notice is a non-static inner class, so each
 * instance belongs to an enclosing Push.
 */
package com.lanlatro.epark.configure.model;


public class Push {

    /**
     * Stays false unless set, since it is a primitive boolean.
     */
    private boolean enabled;

    private Notice alert;

    private Notice reminder;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Notice getAlert() {
        return alert;
    }

    public void setAlert(Notice alert) {
        this.alert = alert;
    }

    public Notice getReminder() {
        return reminder;
    }

    public void setReminder(Notice reminder) {
        this.reminder = reminder;
    }

    public class Notice {
        private String title;
        /**
         * Stays 0 unless set.
         */
        private int type;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
