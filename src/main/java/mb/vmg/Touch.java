/*
 * Turns camera preview frames into motion blobs and gesture signals on a coarse 80 by 60 grid.
 * decodeYUV420SP samples the luma plane in one of four orientations. It marks cells whose
 * brightness changed past an adaptive threshold, filters them by neighbour count and calls
 * FindBlock. FindBlock groups marked cells into connected blocks, merges nearby ones, matches them
 * to the previous frame's blocks to count how long each has lasted, and sorts the longest-tracked
 * first. That ordering feeds the height check, the person position and the hand rectangle with its
 * rising check, all published through static fields overwritten on each frame.
 */
package mb.vmg;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class Touch {
	// 分析用PIXEL數
	public static int BLOCK_WIDTH = 80;
	public static int BLOCK_HEIGHT = 60;	
	// 去除多餘雜訊區塊
	static int BLOCK_DEATH_SIZE = 32;
	// 水母識別大小
	static int BLOCK_SHADE_SIZE = 6;
	// 水母最大圖形數
	static int BLOCK_MAX_SIZE =16;
	// 水母記憶緩衝量
	static int KEY_BUFF_SIZE = 12;

	/**
	 * Sampled luma of the previous frame, one byte per grid cell in row-major order (index = y *
	 * 80 + x); each frame overwrites it right after comparing.
	 */
	static byte[] scoreTable = new byte[BLOCK_WIDTH * BLOCK_HEIGHT];

	/**
	 * Per-cell planes: row 0 is the change mask searched by FindBlock, rows 1 and 2 hold an
	 * alternating change flag and its memory, and row 3 is the label map written when sign is set.
	 */
	static byte[][] BlockKey = new byte[6][BLOCK_WIDTH * BLOCK_HEIGHT];

	/**
	 * Extreme cells of a block: l is the leftmost, r the rightmost, u the topmost (smallest y) and
	 * d the bottommost, each keeping the other coordinate of the cell where it was found.
	 */
	public static class Zoom {
		Point l, r, d;
		public Point u;

		public Zoom() {
			l = new Point();
			r = new Point();
			u = new Point();
			d = new Point();
		}
	}

	/**
	 * A connected group of changed cells: ap lists its cells, z its extremes for this frame, az
	 * the extremes of up to KEY_BUFF_SIZE tracked frames ending with this one, and time the number
	 * of earlier consecutive frames it was matched to.
	 */
	public static class Block {
		int time;
		public Zoom z = new Zoom();
		public ArrayList<Zoom> az = new ArrayList<Zoom>();
		public ArrayList<Point> ap = new ArrayList<Point>();
	}

	/**
	 * Two alternating block lists: the one chosen by frame parity is rebuilt, while the other
	 * keeps the previous frame's blocks for matching.
	 */
	static ArrayList<Block> TotalBlock0 = new ArrayList<Block>();
	static ArrayList<Block> TotalBlock1 = new ArrayList<Block>();
	static ArrayList<Block> TotalBlock2 = new ArrayList<Block>();

	static int frame = 0;
	/**
	 * Luma change threshold; FindBlock moves it by one per frame within 8..30 in TouchMode 0 or
	 * 8..40 otherwise, according to the noise count.
	 */
	static int differ = 25;
	/**
	 * When true, FindBlock writes the block label map into BlockKey[3].
	 */
	public static boolean sign = false;

	/**
	 * Set to 2 after the first frame, so that frame only seeds scoreTable.
	 */
	public static int state = 0;

	public static ArrayList<Block> BlockFish = new ArrayList<Block>();

	public static int TouchMode = 0;

	public static int PersonX = 0;
	public static int PersonY = 0;
	public static Rect pr = new Rect();
	public static boolean PersonFlag;

	public static int HandX = 0;
	public static int HandY = 0;
	public static Rect hr = new Rect();
	public static boolean HandFlag;

	/**
	 * Direction bit flags that the Check*Block methods combine into their return value.
	 */
	public static int KEY_LEFT = 0x01;
	public static int KEY_RIGHT = 0x02;
	public static int KEY_UP = 0x04;
	public static int KEY_DOWN = 0x08;
	public static int KEY_OPEN = 0x10;
	public static int KEY_CLOSE = 0x20;
	public static int KEY_TOWORD = 0x40;
	public static int key = 0x00;
	public static boolean KeyFlag;

	static ArrayList<Point> Newdot = new ArrayList<Point>();
	static ArrayList<Point> Olddot = new ArrayList<Point>();

	public static int key_height = 0;
	/**
	 * 0 while CheckBlock_Height watches for a rise and drop; 1 after it fired, until the top point
	 * stays below key_height_value for five frames.
	 */
	public static int key_state = 0;
	public static int key_output = 0;
	static ArrayList<Point> key_list = new ArrayList<Point>();
	static int key_height_x_min = 0;
	static int key_height_x_max = 0;
	static int key_height_y_min = 0;
	static int key_height_y_max = 0;
	/**
	 * Grid row splitting high top points (y under 20) from low ones in CheckBlock_Height.
	 */
	static int key_height_value = 20;

	/**
	 * Orientation for decodeYUV420SP: 0 as stored, 1 mirrored left-right, 2 flipped top-bottom,
	 * any other value both.
	 */
	public static int camera_data = 0;
	public static int camera_resolution = 0;
	public static int camera_num = 0;
	public static Camera.Size CameraSize;

	/**
	 * Total cells in components too small to keep, counted anew by each FindBlock call.
	 */
	static int noise;

	public static boolean CheckCtrl = false;
	
	/**
	 * Samples one byte per grid cell from the start of the frame, which in YUV420SP holds the
	 * full-resolution Y plane. For cell (x, y) it reads row y*height/60, column x*width/80, so a
	 * 640x480 frame maps cell (1,1) to byte 8*640+8 = 5128.
	 */
	public static void decodeYUV420SP(byte[] yuv420sp, int width, int height) {

		if (camera_data == 0) {
			for (int y = 0, k = 0; y < BLOCK_HEIGHT; y++) {
				int w = y * height / BLOCK_HEIGHT * width;
				for (int x = 0; x < BLOCK_WIDTH; x++, k++) {
					int u = w + x * width / BLOCK_WIDTH;
					int data = (yuv420sp[u] & 0xFF);
					int data_bak = (scoreTable[k] & 0xFF);
					scoreTable[k] = yuv420sp[u];
					// A cell whose luma moved by more than differ sets the raw mask in row 0, and
					// row 1 flips against row 2: over consecutive changed frames it reads 1, 0, 1,
					// 0, so a cell that keeps changing counts as a neighbour only every other
					// frame. An unchanged cell clears all three.
					if (Math.abs(data - data_bak) > differ) {
						BlockKey[0][k] = 1;
						BlockKey[1][k] = (byte) (BlockKey[2][k] ^ 1);
						BlockKey[2][k] = BlockKey[1][k];

					} else {
						BlockKey[0][k] = 0;
						BlockKey[1][k] = 0;
						BlockKey[2][k] = 0;
					}
				}
			}
		} else if (camera_data == 1) {
			for (int y = 0, k = 0; y < BLOCK_HEIGHT; y++) {
				// Mirrored variant: start at the row's last sampled column and walk left; with
				// 640x480, y=1 gives w = 5120 - 8 + 640 = 5752, so x=0 reads column 632 and x=79
				// reads column 0.
				int w = y * height / BLOCK_HEIGHT * width - width / BLOCK_WIDTH
						+ width;
				for (int x = 0; x < BLOCK_WIDTH; x++, k++) {
					int u = w - x * width / BLOCK_WIDTH;
					int data = (yuv420sp[u] & 0xFF);
					int data_bak = (scoreTable[k] & 0xFF);
					scoreTable[k] = yuv420sp[u];
					if (Math.abs(data - data_bak) > differ) {
						BlockKey[0][k] = 1;
						BlockKey[1][k] = (byte) (BlockKey[2][k] ^ 1);
						BlockKey[2][k] = BlockKey[1][k];

					} else {
						BlockKey[0][k] = 0;
						BlockKey[1][k] = 0;
						BlockKey[2][k] = 0;
					}
				}
			}
		} else if (camera_data == 2) {
			// Rows are read bottom-up while k still fills the grid top-down, flipping the image
			// vertically.
			for (int y = BLOCK_HEIGHT - 1, k = 0; y >= 0; y--) {
				int w = y * height / BLOCK_HEIGHT * width;
				for (int x = 0; x < BLOCK_WIDTH; x++, k++) {
					int u = w + x * width / BLOCK_WIDTH;
					int data = (yuv420sp[u] & 0xFF);
					int data_bak = (scoreTable[k] & 0xFF);
					scoreTable[k] = yuv420sp[u];
					if (Math.abs(data - data_bak) > differ) {
						BlockKey[0][k] = 1;
						BlockKey[1][k] = (byte) (BlockKey[2][k] ^ 1);
						BlockKey[2][k] = BlockKey[1][k];

					} else {
						BlockKey[0][k] = 0;
						BlockKey[1][k] = 0;
						BlockKey[2][k] = 0;
					}
				}
			}
		} else {
			// Both flips: rows bottom-up and columns right to left.
			for (int y = BLOCK_HEIGHT - 1, k = 0; y >= 0; y--) {
				int w = y * height / BLOCK_HEIGHT * width + width
						- width / BLOCK_WIDTH;
				for (int x = 0; x < BLOCK_WIDTH; x++, k++) {
					int u = w - x * width / BLOCK_WIDTH;
					int data = (yuv420sp[u] & 0xFF);
					int data_bak = (scoreTable[k] & 0xFF);
					scoreTable[k] = yuv420sp[u];
					if (Math.abs(data - data_bak) > differ) {
						BlockKey[0][k] = 1;
						BlockKey[1][k] = (byte) (BlockKey[2][k] ^ 1);
						BlockKey[2][k] = BlockKey[1][k];

					} else {
						BlockKey[0][k] = 0;
						BlockKey[1][k] = 0;
						BlockKey[2][k] = 0;
					}
				}
			}
		}

		// The neighbour test reads row 1 and writes row 0, so its results don't feed back into the
		// same pass; edge cells skip it and keep their raw change mark.
		if (state == 2) {
			// 周圍8點中超過2點變動才算有效
			for (int y = 1; y < BLOCK_HEIGHT - 1; y++) {
				for (int x = 1; x < BLOCK_WIDTH - 1; x++) {
					int u = BlockKey[1][BLOCK_WIDTH * (y - 1) + x - 1];
					u += BlockKey[1][BLOCK_WIDTH * (y - 1) + x];
					u += BlockKey[1][BLOCK_WIDTH * (y - 1) + x + 1];
					u += BlockKey[1][BLOCK_WIDTH * (y + 1) + x - 1];
					u += BlockKey[1][BLOCK_WIDTH * (y + 1) + x];
					u += BlockKey[1][BLOCK_WIDTH * (y + 1) + x + 1];
					u += BlockKey[1][BLOCK_WIDTH * y + x - 1];
					u += BlockKey[1][BLOCK_WIDTH * y + x + 1];
					if (u > 2) {
						BlockKey[0][BLOCK_WIDTH * y + x] = 1;
					} else {
						BlockKey[0][BLOCK_WIDTH * y + x] = 0;
					}
				}
			}
		} else {
			// On the first call scoreTable held only its initial contents, so this frame just
			// seeds the table and no blocks are searched.
			state = 2;
			return;
		}
		FindBlock();
	}

	/**
	 * Builds this frame's block list from BlockKey[0], then updates differ, tracking, ordering,
	 * the optional label map and the output fields. It relies on decodeYUV420SP having just
	 * refreshed the mask, and on frame alternating so the other list still holds the last frame's
	 * blocks.
	 */
	static void FindBlock() {

		int x = 0;
		int y = 0;

		ArrayList<Block> TotalBlock = null;
		ArrayList<Block> TotalBlock_last = null;

		if (frame % 2 == 0) {
			TotalBlock = TotalBlock0;
			TotalBlock_last = TotalBlock1;
		} else if (frame % 2 == 1) {
			TotalBlock = TotalBlock1;
			TotalBlock_last = TotalBlock0;
		}

		TotalBlock.clear();

		noise = 0;

		int index = 0;

		// 1 marks a cell not yet visited by the flood fill; later reused as a coverage mask for
		// the label map.
		byte[] Mark = new byte[BLOCK_WIDTH * BLOCK_HEIGHT];

		Arrays.fill(Mark, (byte) 1);

		for (y = 0; y < BLOCK_HEIGHT; y++) {
			for (x = 0; x < BLOCK_WIDTH; x++) {
				// Each unvisited changed cell seeds a breadth-first fill over 4-connected changed
				// cells; Olddot holds the current frontier, Newdot the next, and each cell is
				// marked before it is queued so no cell joins two blocks.
				if (Mark[BLOCK_WIDTH * y + x] != 0
						&& BlockKey[index][BLOCK_WIDTH * y + x] != 0) {
					Mark[BLOCK_WIDTH * y + x] = 0;

					Block block = new Block();

					Olddot.clear();
					Olddot.add(new Point(x, y));
					block.ap.add(new Point(x, y));
					while (Olddot.size() > 0) {
						Newdot.clear();
						for (int i = 0; i < Olddot.size(); i++) {
							int x0 = Olddot.get(i).x;
							int y0 = Olddot.get(i).y;

							if (x0 != 0
									&& BlockKey[index][BLOCK_WIDTH * y0 + x0 - 1] != 0
									&& Mark[BLOCK_WIDTH * y0 + x0 - 1] != 0) {
								Mark[BLOCK_WIDTH * y0 + x0 - 1] = 0;
								Newdot.add(new Point(x0 - 1, y0));
								block.ap.add(new Point(x0 - 1, y0));
							}
							if (x0 != BLOCK_WIDTH - 1
									&& BlockKey[index][BLOCK_WIDTH * y0 + x0 + 1] != 0
									&& Mark[BLOCK_WIDTH * y0 + x0 + 1] != 0) {
								Mark[BLOCK_WIDTH * y0 + x0 + 1] = 0;
								Newdot.add(new Point(x0 + 1, y0));
								block.ap.add(new Point(x0 + 1, y0));
							}

							if (y0 != 0
									&& BlockKey[index][BLOCK_WIDTH * (y0 - 1)
											+ x0] != 0
									&& Mark[BLOCK_WIDTH * (y0 - 1) + x0] != 0) {
								Mark[BLOCK_WIDTH * (y0 - 1) + x0] = 0;
								Newdot.add(new Point(x0, y0 - 1));
								block.ap.add(new Point(x0, y0 - 1));
							}
							if (y0 != BLOCK_HEIGHT - 1
									&& BlockKey[index][BLOCK_WIDTH * (y0 + 1)
											+ x0] != 0
									&& Mark[BLOCK_WIDTH * (y0 + 1) + x0] != 0) {
								Mark[BLOCK_WIDTH * (y0 + 1) + x0] = 0;
								Newdot.add(new Point(x0, y0 + 1));
								block.ap.add(new Point(x0, y0 + 1));
							}

						}
						Olddot = new ArrayList<Point>(Newdot);
					}

					// Components of 32 cells or fewer are dropped as noise; a 33-cell blob is
					// kept.
					if (block.ap.size() > BLOCK_DEATH_SIZE) {
						TotalBlock.add(block);
					} else {
						noise += block.ap.size();
					}
				}
			}
		}

		// TouchMode 0 merges blocks up to 6 cells apart and tolerates 99 noise cells before
		// raising differ; other modes merge only overlapping boxes and react from 50 noise cells
		// with a higher ceiling.
		if (TouchMode == 0) {
			BLOCK_SHADE_SIZE = 6;
			if (noise < 100) {
				if (differ > 8) {
					differ--;
				}
			} else {
				if (differ < 30) {
					differ++;
				}
			}
		} else {
			BLOCK_SHADE_SIZE = 0;
			if (noise < 50) {
				if (differ > 8) {
					differ--;
				}
			} else {
				if (differ < 40) {
					differ++;
				}
			}
		}

		Block block0 = null;
		Block block1 = null;

		// Strict comparisons keep the first cell found on ties, and the first cell initialises all
		// four points.
		for (int j = 0; j < TotalBlock.size(); j++) {
			block0 = TotalBlock.get(j);
			for (int i = 0; i < block0.ap.size(); i++) {
				if (i == 0) {
					block0.z.d.x = block0.z.u.x = block0.z.r.x = block0.z.l.x = block0.ap
							.get(i).x;
					block0.z.d.y = block0.z.u.y = block0.z.r.y = block0.z.l.y = block0.ap
							.get(i).y;

				} else {
					if (block0.z.l.x > block0.ap.get(i).x) {
						block0.z.l.x = block0.ap.get(i).x;
						block0.z.l.y = block0.ap.get(i).y;
					}

					if (block0.z.r.x < block0.ap.get(i).x) {
						block0.z.r.x = block0.ap.get(i).x;
						block0.z.r.y = block0.ap.get(i).y;
					}
					if (block0.z.u.y > block0.ap.get(i).y) {
						block0.z.u.y = block0.ap.get(i).y;
						block0.z.u.x = block0.ap.get(i).x;
					}
					if (block0.z.d.y < block0.ap.get(i).y) {
						block0.z.d.y = block0.ap.get(i).y;
						block0.z.d.x = block0.ap.get(i).x;
					}
				}
			}
		}
		// 合併相鄰區塊，每次合併後從頭重新檢查
		boolean blockflag = true;
		while (blockflag) {
			blockflag = false;
			for (int j = 0; j < TotalBlock.size(); j++) {
				block0 = TotalBlock.get(j);
				// Only block0's box is widened by BLOCK_SHADE_SIZE, so with a shade of 6 two boxes
				// 6 cells apart still merge; the merged block takes the outer extremes and all the
				// other block's cells.
				int l = block0.z.l.x - BLOCK_SHADE_SIZE;
				int r = block0.z.r.x + BLOCK_SHADE_SIZE;
				int u = block0.z.u.y - BLOCK_SHADE_SIZE;
				int d = block0.z.d.y + BLOCK_SHADE_SIZE;
				for (int i = 0; i < TotalBlock.size(); i++) {
					if (i == j) {
						continue;
					}
					block1 = TotalBlock.get(i);
					if (block1.z.l.x > r) {
						continue;
					}
					if (block1.z.r.x < l) {
						continue;
					}
					if (block1.z.u.y > d) {
						continue;
					}
					if (block1.z.d.y < u) {
						continue;
					}
					if (block0.z.l.x > block1.z.l.x) {
						block0.z.l.x = block1.z.l.x;
						block0.z.l.y = block1.z.l.y;
					}

					if (block0.z.r.x < block1.z.r.x) {
						block0.z.r.x = block1.z.r.x;
						block0.z.r.y = block1.z.r.y;
					}
					if (block0.z.u.y > block1.z.u.y) {
						block0.z.u.y = block1.z.u.y;
						block0.z.u.x = block1.z.u.x;
					}
					if (block0.z.d.y < block1.z.d.y) {
						block0.z.d.y = block1.z.d.y;
						block0.z.d.x = block1.z.d.x;
					}

					blockflag = true;
					block0.ap.addAll(block1.ap);
					TotalBlock.remove(i);
					break;

				}
				if (blockflag) {
					break;
				}
			}

		}

		// A block whose grown box overlaps any previous-frame block is treated as continuing: time
		// grows by one and the extreme-point history carries over, from the first block it
		// overlaps.
		for (int j = 0; j < TotalBlock.size(); j++) {
			block0 = TotalBlock.get(j);
			boolean flag = false;
			int l = block0.z.l.x - BLOCK_SHADE_SIZE;
			int r = block0.z.r.x + BLOCK_SHADE_SIZE;
			int u = block0.z.u.y - BLOCK_SHADE_SIZE;
			int d = block0.z.d.y + BLOCK_SHADE_SIZE;

			for (int i = 0; i < TotalBlock_last.size(); i++) {
				block1 = TotalBlock_last.get(i);
				if (block1.z.l.x > r) {
					continue;
				}
				if (block1.z.r.x < l) {
					continue;
				}
				if (block1.z.u.y > d) {
					continue;
				}
				if (block1.z.d.y < u) {
					continue;
				}
				flag = true;
				break;
			}

			if (flag) {
				block0.time = block1.time + 1;
				// The history is a shallow copy, so the previous block's list is left as it was;
				// the cap drops the oldest entry, so a 13th entry pushes out the first.
				block0.az = (ArrayList<Zoom>) block1.az.clone();
				block0.az.add(block0.z);
				if (block0.az.size() > KEY_BUFF_SIZE) {
					block0.az.remove(0);
				}
			} else {
				// An unmatched block starts its history with just its own extremes.
				block0.time = 0;
				block0.az.add(block0.z);
			}
		}

		blockflag = true;
		// Bubble pass ordering blocks by time, longest first: a block with a smaller time than its
		// successor is reinserted after it, so times [0,3] become [3,0], and equal times keep
		// their order. Index 0 then feeds the height and hand checks.
		while (blockflag) {
			blockflag = false;
			for (int j = 0; j < TotalBlock.size() - 1; j++) {
				if (TotalBlock.get(j).time < TotalBlock.get(j + 1).time) {
					blockflag = true;
					TotalBlock.add(j + 2, TotalBlock.get(j));
					TotalBlock.remove(j);
				}
			}
		}
		// Keeps at most 16 blocks, dropping the shortest-tracked.
		while (TotalBlock.size() > BLOCK_MAX_SIZE) {
			TotalBlock.remove(TotalBlock.size() - 1);
		}

			// The first five blocks get labels 1 to 5, any later one shares label 5, and every
			// cell outside the kept blocks is reset to 0.
			if (sign) {
				Arrays.fill(Mark, (byte) 0);

				for (int j = 0; j < TotalBlock.size(); j++) {
					Olddot = TotalBlock.get(j).ap;

					for (int i = 0; i < Olddot.size(); i++) {
						x = Olddot.get(i).x;
						y = Olddot.get(i).y;

						if (j < 5) {
							BlockKey[3][BLOCK_WIDTH * y + x] = (byte) (j + 1);
						} else {
							BlockKey[3][BLOCK_WIDTH * y + x] = 5;
						}

						Mark[BLOCK_WIDTH * y + x] = 1;
					}
				}

				for (y = 0; y < BLOCK_HEIGHT; y++) {
					for (x = 0; x < BLOCK_WIDTH; x++) {
						if (Mark[BLOCK_WIDTH * y + x] == 0) {
							BlockKey[3][BLOCK_WIDTH * y + x] = 0;
						}
					}
				}
			}


		// Flips parity so the next call rebuilds the other list and treats this one as previous.
		frame++;
		frame = frame % 2;

		key = 0x00;
		// With no block, key_output is raised only when key_state was 0, and key_state returns to
		// 0 either way.
		if(TotalBlock.size() > 0){
			KeyFlag = true;
			CheckBlock_Height(TotalBlock.get(0));
		}else{
			if(key_state == 0){
				key_output = 1;
			}				
			key_state = 0;
			KeyFlag = false;
		}

			GetPersonBlock(TotalBlock);

			GetHandBlock(TotalBlock);
	}

	/**
	 * Watches the top point of the longest-tracked block; a block new this frame clears the
	 * history. While key_state is 0 and CheckCtrl is on, the for loop runs once, for the newest
	 * point only.
	 */
	static void CheckBlock_Height(Block block) {
		if (block.time < 1) {
			key_height = 0;
			key_list.clear();
		}else if(key_state == 0 && CheckCtrl){
			key_list.add(new Point(block.z.u.x, block.z.u.y));
			for(int i = key_list.size()-1;i < key_list.size();i++){
				if(i == 0){
					key_height_x_min = key_list.get(i).x;
					key_height_x_max = key_list.get(i).x;
					key_height_y_min = key_list.get(i).y;
					key_height_y_max = key_list.get(i).y;
					// A first point with y under 20 (high in the grid) is discarded, so a gesture
					// must start low.
					if(key_list.get(i).y < key_height_value){						
						key_height = 0;
						key_list.remove(0);
						break;
					}
				}else if(i == 1 && key_list.get(i).y > key_height_value){
					key_height = 0;
					key_list.remove(0);
					key_height_x_min = key_list.get(0).x;
					key_height_x_max = key_list.get(0).x;
					key_height_y_min = key_list.get(0).y;
					key_height_y_max = key_list.get(0).y;
					break;					
				}else{
					if(key_height_x_min > key_list.get(i).x){
						key_height_x_min = key_list.get(i).x;
					}					
					if(key_height_x_max < key_list.get(i).x){
						key_height_x_max = key_list.get(i).x;
					}
					if(key_height_y_min > key_list.get(i).y){
						key_height_y_min = key_list.get(i).y;
					}					
					if(key_height_y_max < key_list.get(i).y){
						key_height_y_max = key_list.get(i).y;
					}
					// key_height records how far the top rose above row 20. Example: y 22, 18, 19,
					// 25: 18 gives key_height 2; 19 doesn't fire since 22 is not below it; 25 is
					// below both 18 and 19, so key_output and key_state become 1 and the list
					// clears.
					if(key_height_value - key_height_y_min > key_height){
						key_height = key_height_value - key_height_y_min;
					}
					if(key_list.size() > 2){						
						if(key_list.get(i-2).y < key_list.get(i).y && key_list.get(i-1).y < key_list.get(i).y){
							key_output = 1;	
							key_state = 1;
							key_list.clear();
							break;
						}
					}
				}
			}						
		}else{			
			// After firing, or with CheckCtrl off, five frames in a row with top y over 20 reset
			// key_state; any frame with y of 20 or less restarts the count.
			if(block.z.u.y > key_height_value){				
				key_list.add(new Point(block.z.u.x, block.z.u.y));
			}else{				
				key_list.clear();
			}

			if(key_list.size() > 4){
				key_state = 0;
				key_list.clear();
			}
		}
	}
	
	/**
	 * Scans the top-point history in az; once the x range seen so far exceeds 25, the direction
	 * comes from comparing the current point with the oldest, and a final x under 30 (left) or
	 * over 50 (right) adds KEY_TOWORD. Returns 0 if the range never exceeds 25. Example: x 40, 50,
	 * 24 gives range 26, 40 > 24 so left, 24 < 30 so KEY_LEFT | KEY_TOWORD.
	 */
	static int CheckSingleBlock(Block block) {
		int key = 0;
		int x_min = 0;
		int x_max = 0;
		int y_min = 0;
		int y_max = 0;

		int x = Math.abs(block.z.l.x - block.z.r.x);
		int y = Math.abs(block.z.u.y - block.z.d.y);

		for (int i = 0; i < block.az.size(); i++) {
			if (i == 0) {
				x_min = x_max = block.az.get(i).u.x;
				y_min = y_max = block.az.get(i).u.y;
			} else {
				if (x_min > block.az.get(i).u.x) {
					x_min = block.az.get(i).u.x;
				}
				if (x_max < block.az.get(i).u.x) {
					x_max = block.az.get(i).u.x;
				}
				if (y_min > block.az.get(i).u.y) {
					y_min = block.az.get(i).u.y;
				}
				if (y_max < block.az.get(i).u.y) {
					y_max = block.az.get(i).u.y;
				}
				if (x_max - x_min > 25) {
					if (block.az.get(0).u.x > block.az.get(i).u.x) {
						if (block.az.get(i).u.x < 30) {
							key = KEY_LEFT | KEY_TOWORD;
						} else {
							key = KEY_LEFT;
						}
					} else {
						if (block.az.get(i).u.x > 50) {
							key = KEY_RIGHT | KEY_TOWORD;
						} else {
							key = KEY_RIGHT;
						}
					}
					break;
				}
			}
		}

		return key;
	}

	/**
	 * Same test with a range threshold of 15: x 40, 45, 60 gives range 20, 60 > 40 so right and 60
	 * > 50 so KEY_RIGHT | KEY_TOWORD, where CheckSingleBlock returns 0.
	 */
	static int CheckOpenBlock(Block block) {
		int key = 0;
		int x_min = 0;
		int x_max = 0;
		int y_min = 0;
		int y_max = 0;

		int x = Math.abs(block.z.l.x - block.z.r.x);
		int y = Math.abs(block.z.u.y - block.z.d.y);

		for (int i = 0; i < block.az.size(); i++) {

			if (i == 0) {
				x_min = x_max = block.az.get(i).u.x;
				y_min = y_max = block.az.get(i).u.y;
			} else {
				if (x_min > block.az.get(i).u.x) {
					x_min = block.az.get(i).u.x;
				}
				if (x_max < block.az.get(i).u.x) {
					x_max = block.az.get(i).u.x;
				}
				if (y_min > block.az.get(i).u.y) {
					y_min = block.az.get(i).u.y;
				}
				if (y_max < block.az.get(i).u.y) {
					y_max = block.az.get(i).u.y;
				}
				if (x_max - x_min > 15) {
					if (block.az.get(0).u.x > block.az.get(i).u.x) {
						if (block.az.get(i).u.x < 30) {
							key = KEY_LEFT | KEY_TOWORD;
						} else {
							key = KEY_LEFT;
						}
					} else {
						if (block.az.get(i).u.x > 50) {
							key = KEY_RIGHT | KEY_TOWORD;
						} else {
							key = KEY_RIGHT;
						}
					}
					break;
				}
			}
		}

		return key;
	}

	/**
	 * Same test again with a threshold of 14 cells.
	 */
	static int CheckBlockHalf(Block block) {
		int key = 0;
		int x_min = 0;
		int x_max = 0;
		int y_min = 0;
		int y_max = 0;

		for (int i = 0; i < block.az.size(); i++) {
			if (i == 0) {
				x_min = x_max = block.az.get(i).u.x;
				y_min = y_max = block.az.get(i).u.y;
			} else {
				if (x_min > block.az.get(i).u.x) {
					x_min = block.az.get(i).u.x;
				}
				if (x_max < block.az.get(i).u.x) {
					x_max = block.az.get(i).u.x;
				}
				if (y_min > block.az.get(i).u.y) {
					y_min = block.az.get(i).u.y;
				}
				if (y_max < block.az.get(i).u.y) {
					y_max = block.az.get(i).u.y;
				}
				if (x_max - x_min > 14) {
					if (block.az.get(0).u.x > block.az.get(i).u.x) {
						if (block.az.get(i).u.x < 30) {
							key = KEY_LEFT | KEY_TOWORD;
						} else {
							key = KEY_LEFT;
						}
					} else {
						if (block.az.get(i).u.x > 50) {
							key = KEY_RIGHT | KEY_TOWORD;
						} else {
							key = KEY_RIGHT;
						}
					}
					break;
				}
			}
		}

		return key;
	}

	/**
	 * Averages the top x of blocks tracked for more than one earlier frame and scales it to screen
	 * width: two at x 30 and 50 average 40, giving 40 * SCR_WIDTH / 80. PersonFlag needs at least
	 * one such block and over 100 cells across them; otherwise PersonX keeps its last value.
	 */
	static void GetPersonBlock(ArrayList<Block> TotalBlock) {
		PersonFlag = false;

		if (TotalBlock.size() > 0) {
			int j = 0;
			int m = 0;
			int x = 0;

			for (int i = 0; i < TotalBlock.size(); i++) {
				if (TotalBlock.get(i).time > 1) {
					x += TotalBlock.get(i).z.u.x;
					m += TotalBlock.get(i).ap.size();
					j++;
				}
			}
			if (j > 0 && m > 100) {
				PersonX = (x / j) * Res.SCR_WIDTH / BLOCK_WIDTH;
				PersonFlag = true;
			}

			// Set whenever any block exists, regardless of PersonFlag.
			PersonY = 20;

		}

	}

	/**
	 * Per-frame state carried between BackCheck calls.
	 */
	private static class BlockData {
		public int top;
		public int StartY;
		public int distime;
		public int addtime;
		public int reducetime;
		public int times;
		public int distance;

		public BlockData() {
			Init();
		}

		public void Init() {
			StartY = 0;
			times = 0;
			top = 0;
			addtime = 0;
			reducetime = 0;
			distime = 0;
			distance = 0;
		}
	}

	static BlockData blockData = new BlockData();

	/**
	 * Publishes the first block of the sorted list as the hand, then runs BackCheck every frame,
	 * with or without a hand.
	 */
	static void GetHandBlock(ArrayList<Block> TotalBlock) {
		HandFlag = false;

		if (TotalBlock.size() > 0) {
			// Scales the longest-tracked block from grid to screen. y is flipped by subtracting
			// from SCR_HEIGHT, so a higher top point gives a larger HandY: with SCR_HEIGHT 960,
			// y=15 gives 960-240=720. Since u.y is never below d.y, hr.top is at least hr.bottom.
			HandX = (TotalBlock.get(0).z.u.x * Res.SCR_WIDTH / BLOCK_WIDTH);
			HandY = (Res.SCR_HEIGHT - TotalBlock.get(0).z.u.y * Res.SCR_HEIGHT
					/ BLOCK_HEIGHT);

			hr.left = (TotalBlock.get(0).z.l.x * Res.SCR_WIDTH / BLOCK_WIDTH);
			hr.right = (TotalBlock.get(0).z.r.x * Res.SCR_WIDTH / BLOCK_WIDTH);
			hr.top = (Res.SCR_HEIGHT - TotalBlock.get(0).z.u.y
					* Res.SCR_HEIGHT / BLOCK_HEIGHT);
			hr.bottom = (Res.SCR_HEIGHT - TotalBlock.get(0).z.d.y
					* Res.SCR_HEIGHT / BLOCK_HEIGHT);
			HandFlag = true;
		}

		FishBackCheck = BackCheck();
		Log.e("FishBackCheck", "FishBackCheck = "+FishBackCheck);
	}

	public static boolean FishBackCheck = false;

	/**
	 * Reports a hand whose top rises more than 50 screen pixels above a baseline. The first hand
	 * frame only counts; the second stores HandY as StartY; later frames must stay above StartY.
	 * Example: StartY 400, then 430 and 460: 460 - 400 = 60 > 50 returns true and resets.
	 */
	public static boolean BackCheck() {
		if (!HandFlag) {
			// One frame without a hand is tolerated; the second in a row resets the tracking.
			blockData.distime++;
			if (blockData.distime > 1)
				blockData.Init();

		} else {
			blockData.distime = 0;
			if (blockData.times == 0) {
				blockData.times++;
			} else {
				if (HandY > blockData.StartY) {
					blockData.reducetime = 0;

					if (blockData.times == 1) {
						blockData.StartY = HandY;
					}
					blockData.times++;

					if (HandY - blockData.StartY > 50) {
						blockData.Init();
						return true;
					}

				} else {
					// A second frame at or below StartY, with no rising frame in between, resets
					// everything.
					blockData.reducetime++;
					if (blockData.reducetime > 1) {
						blockData.reducetime = 0;
						blockData.times = 0;
						blockData.Init();
					}
				}

			}

		}
		return false;
	}
}
