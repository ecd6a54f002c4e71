/*
 * HomeListPresenter for a RecommendBaseFragment that adds nothing; its constructors pass the view,
 * the url and the login requirement straight to the base class.
 */
package com.jalsaria.kongkong.fragment.home;

/**
 * Loads the list of a RecommendBaseFragment: the given url, or the home layout without one.
 */
public class RecommendPresenter extends HomeListPresenter {
    public RecommendPresenter(RecommendBaseFragment view) {
        super(view);
    }

    public RecommendPresenter(RecommendBaseFragment view, String url, boolean needLogin) {
        super(view, url, needLogin);
    }
}
