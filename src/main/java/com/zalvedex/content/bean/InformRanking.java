/*
 * Holds a ranking score of one subject for one content, together with the subject's category text.
 * The content and subject make up a nested key class whose equality and hashing combine both, so
 * each content can hold one score per subject.
 */
package com.zalvedex.content.bean;

/**
 * The Inform score of a subject (entity, topic, industry) for a content.
 */
public class InformRanking implements java.io.Serializable {

    /**
     * Identifies the ranking by content and subject together; see the nested Key below.
     */
    private Key key;
    private String category;
    private int score;

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /** The key of a ranking: the content and the subject. */
    public static class Key implements java.io.Serializable {

        /**
         * Compared with the content's own equals and hashCode, not by reference.
         */
        private Content content;
        private String subject;

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public boolean equals(Object o) {
            if (!(o instanceof Key)) return false;
            Key k = (Key) o;
            // Each part equals the other's when both are null or when equals holds; both parts
            // must match.
            return (content == null ? k.content == null : content.equals(k.content))
                    && (subject == null ? k.subject == null : subject.equals(k.subject));
        }

        public int hashCode() {
            // A null part contributes 0. Example: content hash 4 and subject "a" (hash 97) give 4
            // × 31 + 97 = 221.
            return (content == null ? 0 : content.hashCode()) * 31 + (subject == null ? 0 : subject.hashCode());
        }
    }

}
