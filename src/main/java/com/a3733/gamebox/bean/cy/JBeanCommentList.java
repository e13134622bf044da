package com.a3733.gamebox.bean.cy;

/**
 * The server's list of comments.
 */
public class JBeanCommentList {

    public static class DataBean {

        /** The user's own rating of a comment, 0 while not rated. */
        public static class RatingBean {
            private int myRating;

            public int getMyRating() {
                return myRating;
            }

            public void setMyRating(int myRating) {
                this.myRating = myRating;
            }
        }
    }
}
