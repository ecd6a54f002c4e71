/*
 * Submits donation posts, edits and related actions through UseCaseProxy, with each request
 * described by a PostDonateInteractor.InteractorParameter that InteractorFactory turns into a use
 * case. The two load overloads build that parameter, one with text and images and one with ids,
 * and send it with a LOAD mark and the caller's callback. convertResult reads the DataManager
 * result as a selector type chosen by the action.
 */
package com.jalsaria.kongkong.framework.data.loader;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.helper.InteractorFactory;
import com.norveno.domain.interactor.PostDonateInteractor;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.BxImageModel;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.selector.GeneralItemListingSelector;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

import java.util.ArrayList;
import java.util.List;

public class PostDonateLoader extends UseCaseProxy<PostDonateInteractor.InteractorParameter, DataProxy.LoadActionParameter<DataProxy.DataLoadCallback>, Selector> {

	@Override
	protected UseCase createUseCase(PostDonateInteractor.InteractorParameter interactorParameter, DataProxy.LoadActionParameter<DataProxy.DataLoadCallback> callbackLoadActionParameter) {

		// The use case depends on the parameter alone; the load action is not consulted.
		return InteractorFactory.create(interactorParameter);
	}

	@Override
	protected <T> Selector convertResult(PostDonateInteractor.InteractorParameter parameter, T result) {
		// POST_DONATION and EDIT_DONATION yield a GeneralItemSelector, AD_DONATION a
		// GeneralItemListingSelector, and any other action a plain Selector.
		if (parameter.action == PostDonateInteractor.InteractorAction.POST_DONATION) {
			return ((DataManager) result).fetchData(GeneralItemSelector.class);
		}else if (parameter.action == PostDonateInteractor.InteractorAction.EDIT_DONATION){
			return ((DataManager) result).fetchData(GeneralItemSelector.class);
		}else if (parameter.action == PostDonateInteractor.InteractorAction.AD_DONATION){
			return ((DataManager) result).fetchData(GeneralItemListingSelector.class);
		}
		else
			return ((DataManager) result).fetchData(Selector.class);
	}

	/**
	 * Every field is copied as given; callers pass null or 0 for the ones an action does not use.
	 */
	public static PostDonateInteractor.InteractorParameter createParameter(PostDonateInteractor.InteractorAction action,
	                                                                       String descContent,
	                                                                       List<BxImageModel> images,
	                                                                       long donationId,
	                                                                       long itemId,
	                                                                       String ids
	) {
		PostDonateInteractor.ReqParameters reqParameters = new PostDonateInteractor.ReqParameters();
		reqParameters.images = images;
		reqParameters.descContent = descContent;
		reqParameters.donationId = donationId;
		reqParameters.itemId = itemId;
		reqParameters.ids = ids;
		PostDonateInteractor.InteractorParameter parameter = new PostDonateInteractor.InteractorParameter();
		parameter.action = action;
		parameter.reqParameters = reqParameters;
		return parameter;
	}

	public void load(PostDonateInteractor.InteractorAction action,
	                 String descContent,
	                 List<BxImage> images,
	                 long donationId,
	                 long itemId,
	                 DataProxy.DataLoadCallback<Selector> callback) {
		// Images are converted to domain models first, and ids is sent as null.
		super.execute(createParameter(action, descContent, toBxImageModels(images), donationId, itemId, null), DataProxy.createLoadParameterWithCallback(DataProxy.LoadActonMark.LOAD, callback));
	}

	public void load(PostDonateInteractor.InteractorAction action,
	                 long donationId,
	                 String ids,
	                 DataProxy.DataLoadCallback<Selector> callback) {
		// Sends no text or images and an itemId of 0, only donationId and ids.
		super.execute(createParameter(action, null, null, donationId, 0, ids), DataProxy.createLoadParameterWithCallback(DataProxy.LoadActonMark.LOAD, callback));
	}

	/**
	 * Null input gives null and an empty list gives an empty list; otherwise each image becomes
	 * one model in the same order, with its six image fields copied.
	 */
	private static List<BxImageModel> toBxImageModels(List<BxImage> images) {
		if (images == null) return null;

		List<BxImageModel> imageModels = new ArrayList<>();
		BxImageModel bxImageModel;
		for (BxImage image : images) {
			bxImageModel = new BxImageModel();
			bxImageModel.setBig(image.getBig());
			bxImageModel.setLocalPath(image.getLocalPath());
			bxImageModel.setSquare(image.getSquare());
			bxImageModel.setWide(image.getWide());
			bxImageModel.setSquare_750(image.getSquare_750());
			bxImageModel.setUri(image.getUri());
			imageModels.add(bxImageModel);
		}
		return imageModels;
	}
}
