/*
 * Runs donation requests described by a MyDonateInteractor.InteractorParameter through
 * UseCaseProxy. InteractorFactory picks the use case from that parameter, and every result is read
 * out of a DataManager as a MyDonateSelector. The static builders assemble the parameter from an
 * interactor action and request fields, and load sends one request with a LOAD mark and the
 * caller's callback.
 */
package com.jalsaria.kongkong.framework.data.loader;

import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.helper.InteractorFactory;
import com.norveno.domain.interactor.MyDonateInteractor;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.selector.MyDonateSelector;
import com.norveno.domain.selector.base.Selector;

public class MyDonateLoader extends UseCaseProxy<MyDonateInteractor.InteractorParameter, DataProxy.LoadActionParameter<DataProxy.DataLoadCallback>, Selector> {

	@Override
	protected UseCase createUseCase(MyDonateInteractor.InteractorParameter interactorParameter, DataProxy.LoadActionParameter<DataProxy.DataLoadCallback> callbackLoadActionParameter) {

		// The factory chooses the use case from the parameter alone; the load action is not used
		// here.
		return InteractorFactory.create(interactorParameter);
	}

	@Override
	protected <T> Selector convertResult(MyDonateInteractor.InteractorParameter parameter, T result) {
			// The result must be a DataManager, otherwise the cast throws.
			return ((DataManager)result).fetchData(MyDonateSelector.class);

	}

	public static MyDonateInteractor.InteractorParameter createParameter(MyDonateInteractor.InteractorAction action,
	                                                                     String charityEventId
	) {
		// Only charityEventId is set; the other request fields keep their defaults.
		MyDonateInteractor.ReqParameters reqParameters = new MyDonateInteractor.ReqParameters();
		reqParameters.charityEventId = charityEventId;
		MyDonateInteractor.InteractorParameter parameter = new MyDonateInteractor.InteractorParameter();
		parameter.action = action;
		parameter.reqParameters = reqParameters;
		return parameter;
	}

	/**
	 * Fills all four request fields, unlike createParameter.
	 */
	public static MyDonateInteractor.InteractorParameter createParameterWithIds(MyDonateInteractor.InteractorAction action,
	                                                                            String charityEventId,
	                                                                            long donationId,
	                                                                            String ids,
	                                                                            String message
	) {
		MyDonateInteractor.ReqParameters reqParameters = new MyDonateInteractor.ReqParameters();
		reqParameters.charityEventId = charityEventId;
		reqParameters.donationId = donationId;
		reqParameters.message = message;
		reqParameters.ids = ids;
		MyDonateInteractor.InteractorParameter parameter = new MyDonateInteractor.InteractorParameter();
		parameter.action = action;
		parameter.reqParameters = reqParameters;
		return parameter;
	}

	public void load(MyDonateInteractor.InteractorAction action,
		                         long donationId,
	                         String ids,
	                         String message,
	                         DataProxy.DataLoadCallback<Selector> callback) {
		// charityEventId is always sent as an empty string here; the callback receives the
		// converted selector or the error.
		super.execute(createParameterWithIds(action, "", donationId, ids, message), DataProxy.createLoadParameterWithCallback(DataProxy.LoadActonMark.LOAD, callback));
	}
}
