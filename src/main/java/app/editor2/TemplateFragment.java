/*
 * Shows one page of templates as a grid. onCreate takes the saved or the grid template list from
 * TemplateActivity, chosen by layout type, and cuts it down to this page. A click opens the editor
 * for the tapped template.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.blend.source.BlendSource;
import app.editor.DimenRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.TemplateActivity;
import app.log.Log2;

import java.util.List;

public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener {

	private int layoutType;
	List<BlendSource> operations;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int startIndex = getArguments().getInt("INTENT_START_INDEX");
		layoutType = getArguments().getInt("INTENT_LAYOUT_TYPE");
		Log2.logInfo("TemplateFragment", "onCreate() " + layoutType);
		// Layout type is expected to be 1 or 2; any other value leaves operations null.
		if (layoutType == 2) {
			operations = ((TemplateActivity) getActivity()).getSavedTemplates();
		} else if (layoutType == 1) {
			operations = ((TemplateActivity) getActivity()).getGridTemplates();
		}

		// only this page's slice of the operations is shown
		int countPerPage = ((TemplateActivity) getActivity()).getCountPerPage();
		int endIndex = startIndex + countPerPage;
		// The last page may be short. With 9 per page, start 18 and 22 templates, endIndex 27 is
		// clamped to 22 and the page holds 4.
		if (endIndex > operations.size()) {
			endIndex = operations.size();
		}

		// subList is a view over the activity's list, so positions here count from startIndex.
		operations = operations.subList(startIndex, endIndex);
		Log2.logInfo("TemplateFragment", "fragment onCreate() countPerPage:" + countPerPage + " endIndex:" + endIndex
				+ " ops size:" + operations.size());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log2.logInfo("TemplateFragment", "onCreateView()");
		View view = inflater.inflate(LayoutRes.frag_template, container, false);

		int padding = getResources().getDimensionPixelSize(DimenRes.op_padding_width) * 2;

		GridView gridView = (GridView) view.findViewById(IdRes.ops_gv);
		gridView.setAdapter(new ImageGridAdapter(this, padding));
		gridView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Log2.logInfo("TemplateFragment", "onDestroyView() " + layoutType);
	}

	/**
	 * Grid positions index the page slice, so position 0 is the template at startIndex.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((TemplateActivity) getActivity()).openEditor(operations.get(position));
	}

}
