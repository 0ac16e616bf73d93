/*
 * Builds ObjectAnimators that jiggle a view sideways by keyframing its TRANSLATION_X, which is
 * measured in pixels. Callers must start the returned animator themselves. Every sequence begins
 * and ends at an offset of 0, so the view settles back where it was. shake forwards to
 * shakeWithAmplitude, and wobble uses its own fixed timing.
 */
package com.mirino.sdk.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

public class ShakeAnimations {

	/**
	 * Animation of Shake view
	 * @param target View
	 * @return Animator
	 */
	public static ObjectAnimator shake(View target) {
		// With amplitude 1 the view swings only one pixel each way.
		return shakeWithAmplitude(target, 1);
	}



	/**
	 * Animation of Shake view
	 * @param target View
	 * @return Animator
	 */
	public static ObjectAnimator shakeWithAmplitude(View target, float amplitude) {

		final Property<View, Float> property = View.TRANSLATION_X;
		// Starting and ending at rest, the value flips sign every 10% of the 1000 ms run. For
		// example, amplitude = 5 gives -5, 5, -5 ... every 100 ms.
		Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
		Keyframe kf1 = Keyframe.ofFloat(.10f, -1.0f * amplitude);
		Keyframe kf2 = Keyframe.ofFloat(.20f, 1.0f * amplitude);
		Keyframe kf3 = Keyframe.ofFloat(.30f, -1.0f * amplitude);
		Keyframe kf4 = Keyframe.ofFloat(.40f, 1.0f * amplitude);
		Keyframe kf5 = Keyframe.ofFloat(.50f, -1.0f * amplitude);
		Keyframe kf6 = Keyframe.ofFloat(.60f, 1.0f * amplitude);
		Keyframe kf7 = Keyframe.ofFloat(.70f, -1.0f * amplitude);
		Keyframe kf8 = Keyframe.ofFloat(.80f, 1.0f * amplitude);
		Keyframe kf9 = Keyframe.ofFloat(.90f, -1.0f * amplitude);
		Keyframe kf10 = Keyframe.ofFloat(1f, 0f);

		PropertyValuesHolder pvhTranslateX =
				PropertyValuesHolder.ofKeyframe(property, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, pvhTranslateX);
		// Keyframe fractions scale with this duration, so fraction .10 falls at 100 ms and
		// fraction .50 at 500 ms.
		objectAnimator.setDuration(1000);
		return objectAnimator;
	}

	/**
	 * Animation of Wobble view
	 * @param target View
	 * @return Animator
	 */
	public static ObjectAnimator wobble(View target) {

		final Property<View, Float> property = View.TRANSLATION_X;
		// Wobble uses a fixed 10-pixel swing with uneven spacing. Over 1700 ms the first swings
		// fall at 170, 221 and 442 ms, then one comes every 136 ms from 578 ms to 1530 ms, and the
		// view reaches 0 again at 1700 ms.
		Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
		Keyframe kf1 = Keyframe.ofFloat(.10f, -10f);
		Keyframe kf2 = Keyframe.ofFloat(.13f, 10f);
		Keyframe kf3 = Keyframe.ofFloat(.26f, -10f);
		Keyframe kf4 = Keyframe.ofFloat(.34f, 10f);
		Keyframe kf5 = Keyframe.ofFloat(.42f, -10f);
		Keyframe kf6 = Keyframe.ofFloat(.50f, 10f);
		Keyframe kf7 = Keyframe.ofFloat(.58f, -10f);
		Keyframe kf8 = Keyframe.ofFloat(.66f, 10f);
		Keyframe kf9 = Keyframe.ofFloat(.74f, -10f);
		Keyframe kf10 = Keyframe.ofFloat(.82f, 10f);
		Keyframe kf11 = Keyframe.ofFloat(.90f, -10f);
		Keyframe kf12 = Keyframe.ofFloat(1f, 0f);

		PropertyValuesHolder pvhTranslateX =
				PropertyValuesHolder.ofKeyframe(property, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10,kf11,kf12);

		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, pvhTranslateX);
		// Changing this value rescales every keyframe, since each keyframe time is a fraction of
		// the duration.
		objectAnimator.setDuration(1700);
		return objectAnimator;
	}
}
