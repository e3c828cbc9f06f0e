/*
 * Drives a capture screen whose GL view combines two filters with one of a fixed set of transition
 * operations. initHelper builds the operation list and restores the half-effect preference before
 * the base setup runs. applyOperation sends the current operation and filters to the CascadeGLSV,
 * and it runs again on load start and whenever the half-effect toggle changes. The operations grid
 * (panel 101) opens through CameraAnimEndListener and carries a seek bar that sets the cascade
 * count through CameraCascadeListener.
 */
package app.camera;

import android.view.View;
import android.widget.SeekBar;

import app.blend.effect.Blender;
import app.blend.effect.BlankTransition;
import app.blend.effect.BlenderCtnLeftCircle;
import app.blend.effect.BlenderCtnLeftRect;
import app.blend.effect.BlenderCtnUpCircle;
import app.blend.effect.BlenderCtnUpRect;
import app.blend.effect.CropRectBlender;
import app.blend.effect.CtnlrCircleTransition;
import app.blend.effect.CtnlrRectTransition;
import app.blend.effect.HorizontalRectBlender;
import app.blend.effect.HorizontalRepeat3Blender;
import app.blend.effect.HorizontalRepeatBlender;
import app.blend.effect.LuRdBlender;
import app.blend.effect.RadialCircle2Blender;
import app.blend.effect.SquareRingBlender;
import app.blend.effect.UlDrBlender;
import app.blend.effect.VerticalRectBlender;
import app.blend.effect.VerticalRepeat3Blender;
import app.blend.effect.VerticalRepeatBlender;
import app.blend.source.BlendOption;
import app.blend.source.BlendSource;
import app.collage.editor.CascadeGLSV;
import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.base.BaseEditorFragment;

import com.velsavex.corephoto.support.PreferenceHelper;

import editor.base.CaptureController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraBaseHelper extends CaptureController {

	protected List<BlendSource> operations;
	protected BlendSource currentOperation;
	protected boolean seekBarShown;

	public CameraBaseHelper(BaseEditorFragment f) {
		super(f);
		settingsMode = 2;
	}

	/**
	 * Builds the operations in display order and sets each one to reversed. The cast in the loop
	 * needs every entry to be a Blender, otherwise it throws ClassCastException.
	 */
	protected List<BlendSource> createOperations() {
		List<BlendSource> list = new ArrayList<BlendSource>();
		list.add(new BlankTransition());
		list.add(new CropRectBlender());
		list.add(new HorizontalRectBlender());
		list.add(new VerticalRectBlender());
		list.add(new HorizontalRepeatBlender());
		list.add(new VerticalRepeatBlender());
		list.add(new CtnlrRectTransition());
		list.add(new BlenderCtnUpRect());
		list.add(new CtnlrCircleTransition());
		list.add(new BlenderCtnUpCircle());
		list.add(new BlenderCtnLeftCircle());
		list.add(new BlenderCtnLeftRect());
		list.add(new HorizontalRepeat3Blender());
		list.add(new VerticalRepeat3Blender());
		list.add(new LuRdBlender());
		list.add(new UlDrBlender());
		list.add(new SquareRingBlender());
		list.add(new RadialCircle2Blender());

		for (Blender blender : (List<Blender>) (List) list) {
			blender.setReversed(true);
		}

		return list;
	}

	@Override
	public void onLoadStart() {
		super.onLoadStart();
		applyOperation();
	}

	@Override
	public void onItemClick(int which) {
		BlendSource op = items.get(which);
		// Only a click in the operations grid changes the current operation. The update happens
		// before the base class handles the click.
		if (activeOperation == 101) {
			currentOperation = op;
		}
		super.onItemClick(which);
	}

	@Override
	public void onEffectToggled(boolean state) {
		halfEffectSelected = state;
		PreferenceHelper.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF", halfEffectSelected);
		applyOperation();
	}

	@Override
	protected View inflatePartGrid(int which) {
		if (which == 101) {
			View contentView = activity.getLayoutInflater().inflate(LayoutRes.part_operations_grid_slide, null);
			SeekBar sb_cascade = (SeekBar) contentView.findViewById(IdRes.ops_sb);
			sb_cascade.setOnSeekBarChangeListener(new CameraCascadeListener(
					this));
			// Progress counts from zero while the cascade count starts at one, so a count of 3
			// shows as progress 2; CameraCascadeListener adds the one back.
			sb_cascade.setProgress(((CascadeGLSV) glView).getCascadeCount() - 1);
			seekBarShown = true;
			return contentView;
		}

		return super.inflatePartGrid(which);
	}

	@Override
	public void onMenuClick(int id) {
		if (id == IdRes.camera_r1_btn) {
			// After the dismiss animation, CameraAnimEndListener selects the current operation and
			// opens the operations grid.
			dismissPanel(new CameraAnimEndListener(this));
		} else {
			super.onMenuClick(id);
		}
	}

	@Override
	protected void initSurfaceView() {
		glView = new CascadeGLSV(activity, this, traceLog);
	}

	@Override
	protected void initHelper() {
		operations = createOperations();
		// Index 5 is VerticalRepeatBlender in the order of createOperations, so reordering that
		// list changes the default. These fields are set before super.initHelper() runs.
		currentOperation = operations.get(5);
		hasEffectOptions = true;
		halfEffectSelected = PreferenceHelper.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF",
				true);
		super.initHelper();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		root.findViewById(IdRes.camera_resolution_btn)
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Action keys are reloaded on each resume, so applySelections sees the latest stored
		// choices.
		actionKeys = CameraSettingsActivity.loadRandomOps(
				2, activity);
	}

	@Override
	public void applySelections() {
		if (actionKeys != null) {
			Iterator<String> iter = actionKeys.iterator();
			while (iter.hasNext()) {
				String itemText = iter.next();
				// A "10" key replaces the current operation with one picked from the full list
				// before the base selections are applied.
				if ("10".equals(itemText)) {
					currentOperation = pickRandom(operations);
				}
			}
		}
		super.applySelections();
	}

	@Override
	public void applyOperation() {
		// An operation that is neither type keeps its own effect setting but is still sent to the
		// view.
		if (currentOperation instanceof Blender) {
			((Blender) currentOperation).setUseEffect(halfEffectSelected);
		} else if (currentOperation instanceof BlendOption) {
			((BlendOption) currentOperation).setUseEffect(halfEffectSelected);
		}

		// the half effect swaps which operation comes first
		if (halfEffectSelected) {
			glView.setOperation(currentFilter, currentOperation,
					secondaryFilter);
		} else {
			glView.setOperation(currentOperation, currentFilter, secondaryFilter);
		}

	}

}
