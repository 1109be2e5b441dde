// Stands in for the ad service's banner view: a plain empty View; no ads are fetched or shown.
package com.stub.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(final Context pContext) {
		super(pContext);
	}
}
