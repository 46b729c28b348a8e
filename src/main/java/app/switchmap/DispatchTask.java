/*
 * Runs one deferred action chosen by mode. Modes 0 and 1 call the BBDeviceController listener,
 * with mode 1 passing the payload as a list. Mode 2 calls methods on the object from target, using
 * the payload AtomicReference and flag. Other modes work on a SwipeDismissBehavior and the payload
 * view.
 */
package app.switchmap;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.gms.measurement.internal.k6_2;
import com.google.android.gms.measurement.internal.m6_2;
import com.google.android.gms.measurement.internal.p5_2;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several deferred actions; the mode selects which one and how target and payload are used.
 */
public final class DispatchTask implements Runnable {
	public final int mode;
	public final Object target;
	public final Object payload;
	public final boolean flag;

	public DispatchTask(int mode, Object target, boolean flag, Object payload) {
		this.mode = mode;
		this.target = target;
		this.payload = payload;
		this.flag = flag;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		boolean flag = this.flag;
		Object payload = this.payload;
		Object target = this.target;
		// target and payload are cast according to mode, so a mode paired with the wrong objects
		// throws ClassCastException when run.
		switch (mode) {
		case 0:
			((BBDeviceController) target).listener.onReset();
			break;
		case 1:
			((BBDeviceController) target).listener.onListReceived((List) payload);
			break;
		case 2:
			p5_2 p5 = (p5_2) target;
			k6_2 service = p5.I();
			AtomicReference reference = (AtomicReference) payload;
			service.D();
			service.K();
			zzo info = service.Z(false);
			service.P(new m6_2(service, reference, info, flag));
			break;
		default:
			SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
			y0.e_2 dragHelper = behavior.c;
			// While the drag helper's h returns true, this task reposts itself on the view's next
			// animation frame and checks again. Once it returns false, the helper gets the view
			// only if flag is set.
			if (dragHelper != null && dragHelper.h()){
				ViewCompat.postOnAnimation((View) payload, this);
			} else if (flag) {
				com.google.android.material.button.e_2 helper = behavior.d;
				if (helper != null) {
					helper.G((View) payload);
				}
			}
			break;
		}
	}
}
