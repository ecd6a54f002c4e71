/*
 * Keeps all of PostResultCallback's handling of a post answer and only changes the success toast
 * text to the edit one.
 */
package com.jalsaria.kongkong.activity;

/**
 * The answer to saving an edited post.
 */
class EditResultCallback extends PostResultCallback {

    EditResultCallback(PostActivity activity, String content) {
        super(activity, content);
    }

    @Override
    String successMessage() {
        return "修改成功";
    }
}
