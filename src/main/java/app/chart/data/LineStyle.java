/*
 * Describes how one line is drawn: its label, width, colors and their defaults, option,
 * visibility, dash values and fill flags. It also has a text dump and a copy constructor.
 */
package app.chart.data;

import java.util.ArrayList;

public class LineStyle {
	public String label;
	public float width;
	public ArrayList<String> color = new ArrayList<String>();
	public ArrayList<String> colorDefault = new ArrayList<String>();
	public int option;
	public boolean visible;
	public ArrayList<Float> dashOption = new ArrayList<Float>();
	public ArrayList<Boolean> fillOption = new ArrayList<Boolean>();

	public String description() {
		return String.format("label %s\nwidth %f\ncolor %s\ncolorDefault %s\noption %d\n visible %b\ndash %s\nfilloption %s", label, width, color, colorDefault, option, visible, dashOption, fillOption);
	}

	public LineStyle() {

	}

	/**
	 * Each list is copied into a new ArrayList, so later adds or removals on the source's lists
	 * leave the copy unchanged, though the elements themselves are shared. A null label or list
	 * becomes empty.
	 */
	public LineStyle(LineStyle lineStyle) {
		if (lineStyle.label == null)
			label = new String("");
		else
			label = lineStyle.label;

		if (lineStyle.color == null)
			color = new ArrayList<String>();
		else
			color = new ArrayList<String>(lineStyle.color);

		if (lineStyle.colorDefault == null)
			colorDefault = new ArrayList<String>();
		else
			colorDefault = new ArrayList<String>(lineStyle.colorDefault);

		width = lineStyle.width;

		visible = lineStyle.visible;

		if (lineStyle.dashOption == null)
			dashOption = new ArrayList<Float>();
		else
			dashOption = new ArrayList<Float>(lineStyle.dashOption);

		if (lineStyle.fillOption == null)
			fillOption = new ArrayList<Boolean>();
		else
			fillOption = new ArrayList<Boolean>(lineStyle.fillOption);
		option = lineStyle.option;
	}

}
