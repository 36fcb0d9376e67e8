/*
 * Arranges a dashboard's blocks into lines that fit a fixed column count. Each block's colspan,
 * rowspan and height are read and written as string custom fields on the block itself. The column
 * count lives in the totalCol field and is mirrored into this layout's own custom config.
 */
package olqa.dashboard.domain.layout;

import java.util.ArrayList;

import olqa.custom.bo.CommonCustomItem;
import olqa.dashboard.domain.Block;
import olqa.dashboard.domain.Dashboard;

public class ColumnLayout extends AbstractLayout {
	private int totalCol;

	public ColumnLayout(Dashboard dashboard, ArrayList customItems) {
		super(dashboard, customItems);

		initTotalCol(customItems);
	}

	private void initTotalCol(ArrayList customItems) {
		// Takes totalCol from the stored config when present. Otherwise it defaults to 3 through
		// setTotalCol, which also writes that default into config. A non-numeric stored value
		// throws NumberFormatException.
		CommonCustomItem item = findItemByField("totalCol");
		if (item != null) {
			this.totalCol = Integer.parseInt(item.getValue());
		}
		else {
			setTotalCol(3);
		}
	}

	public void setTotalCol(int num) {
		this.totalCol = num;
		setCustomField("totalCol", this.totalCol + "");
	}

	public int getTotalCol() {
		return this.totalCol;
	}

	// 将dashboard中的block按colspan分成若干行，每行的colspan之和不超过totalCol
	public ArrayList getBlockLines() {
		ArrayList blocks = dashboard.getBlocks();

		if (blocks.size() == 0) {
			return new ArrayList();
		}

		ArrayList result = new ArrayList();
		ArrayList line = new ArrayList();
		result.add(line);

		int colTmp = 0;
		for (int i = 0; i < blocks.size(); i++) {
			Block block = (Block) blocks.get(i);
			int bCol = getBlockConfigInt(block, "colspan");
			// Starts a new line when this block would push the running sum past totalCol, and the
			// running sum then restarts at this block's span. For example, totalCol 2 with
			// colspans 1,1,1,1 gives two lines: [1,1] and [1,1].
			if ((bCol + colTmp) > getTotalCol()) {
				line = new ArrayList();
				result.add(line);
				colTmp = bCol;
			}
			else {
				colTmp += bCol;
			}
			line.add(block);
		}

		return result;
	}

	public int getBlockRowspan(Block block) {
		return getBlockConfigInt(block, "rowspan");
	}

	public int getBlockColspan(Block block) {
		return getBlockConfigInt(block, "colspan");
	}

	public void setBlockRowspan(Block block, int num) {
		setBlockConfigInt(block, "rowspan", num);
	}

	public void setBlockColspan(Block block, int num) {
		setBlockConfigInt(block, "colspan", num);
	}

	public String getBlockHeight(Block block) {
		String height = block.getCustomFieldValue("height");
		if (height != null) {
			return height;
		}
		else {
			return "";
		}
	}

	public void setBlockHeight(Block block, String height) {
		block.setCustomField("height", height);
	}

	/**
	 * A missing field defaults to 1, so a block with no settings spans one column and one row.
	 */
	private int getBlockConfigInt(Block block, String field) {
		CommonCustomItem item = block.findItemByField(field);
		if (item != null) {
			return Integer.parseInt(item.getValue());
		}
		else {
			return 1;
		}
	}

	private void setBlockConfigInt(Block block, String field, int num) {
		block.setCustomField(field, num + "");
	}
}
