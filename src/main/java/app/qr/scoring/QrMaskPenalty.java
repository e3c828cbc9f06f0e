package app.qr.scoring;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Penalty terms for a QR ByteMatrix whose modules are 0 or 1, with 1 treated as dark.
 */
final class QrMaskPenalty {

   /** Sums the run penalty over rows and over columns. */
   static int computePenalty(ByteMatrix matrix) {
      return runPenalty(matrix, true) + runPenalty(matrix, false);
   }

   /** Each run of five or more equal modules costs 3 plus its length beyond five. */
   private static int runPenalty(ByteMatrix matrix, boolean horizontal) {
      int penalty = 0;
      int outerEnd = horizontal ? matrix.getHeight() : matrix.getWidth();
      int innerEnd = horizontal ? matrix.getWidth() : matrix.getHeight();
      byte[][] array = matrix.getArray();

      for(int outIdx = 0; outIdx < outerEnd; ++outIdx) {
         // -1 never equals a 0 or 1 module, so the first module always starts a new run.
         byte lastValue = -1;
         int someCount = 0;

         for(int inIdx = 0; inIdx < innerEnd; ++inIdx) {
            byte currentValue;
            if(horizontal) {
               currentValue = array[outIdx][inIdx];
            } else {
               currentValue = array[inIdx][outIdx];
            }

            if(currentValue == lastValue) {
               ++someCount;
            } else {
               if(someCount >= 5) {
                  // A run of 7 costs 3 + 2 = 5. A run of 4 costs nothing.
                  penalty += 3 + (someCount - 5);
               }
               someCount = 1;
               lastValue = currentValue;
            }
         }

         // Scores a run that reaches the end of the row or column.
         if(someCount >= 5) {
            penalty += 3 + (someCount - 5);
         }
      }

      return penalty;
   }

   /**
    * Masks 0 to 7 are accepted and any other value throws. For example, mask 2 is set on columns
    * 0, 3, 6 and so on.
    */
   static boolean isMaskBitSet(int mask, int column, int row) {
      boolean temp = false;
      int intermediate, modThree, product;
      switch (mask) {
      case 0:
         temp = ((row + column) & 1) == 0;
         break;
      case 1:
         temp = (row & 1) == 0;
         break;
      case 2:
         temp = column % 3 == 0;
         break;
      case 3:
         temp = (row + column) % 3 == 0;
         break;
      case 4:
         temp = (((row / 2) + (column / 3)) & 1) == 0;
         break;
      case 5:
         // The bit is set only when row * column is a multiple of 6. For example, row 2 and column
         // 3 give 6, so it is set. Any zero row or column is also set.
         product = row * column;
         intermediate = product & 1;
         intermediate = intermediate + (product % 3);
         temp = intermediate == 0;
         break;
      case 6:
         // Uses the parity of (product & 1) + (product % 3). Product 5 gives 1 + 2 = 3, which is
         // odd, so it is not set.
         product = row  * column;
         intermediate = product & 1;
         modThree = product % 3;
         temp = ((intermediate + modThree) & 1) == 0;
         break;
      case 7:
         intermediate = ((row + column) & 1) + ((row * column) % 3);
         temp = (intermediate & 1) == 0;
            break;
      default:
            throw new IllegalArgumentException("Invalid mask pattern: ".concat(String.valueOf(mask)));
      }
      return temp;
   }

   /** Tests whether no element in the specified range of the one-dimensional array
    *  equals 1.
      * @param array a subarray of a QR matrix row or column
     * @param from the inclusive lower index of the range to be tested; 0 is used if it is negative
     * @param to the exclusive upper index of the range to be tested; the array length is used if it is too large
     * @return true if and only if no element in the specified range is 1
    */
   private static boolean isRangeClear(byte[] array, int from, int to) {
      int i = Math.max(from, 0);
      int yEnd = Math.min(to, array.length);
      while (i < yEnd) {
         if (array[i] == 1)
            return false;
         i++;
      }

      return true;
   }

   /** Tests whether no element of the QR matrix column within the specified row range
    *  equals 1.
     * @param qrCode a QR code
    * @param column the index of the column in the QR matrix
    * @param from the inclusive lower row index bound; 0 is used if it is negative
    * @param to the exclusive upper row index bound; the row count is used if it is too large
     * @return true if no element in the specified range of the column is 1
    */
   private static boolean isColumnRangeClear(byte[][] qrCode, int column, int from, int to) {
      int i = Math.max(from, 0);
      int yEnd = Math.min(to, qrCode.length);
      while (i < yEnd) {
         if (qrCode[i][column] == 1)
            return false;
         i++;
      }

      return true;
   }

   /** Penalizes every 2x2 block of modules that share the same value. */
   static int blockPenalty(ByteMatrix qrCode) {
      byte[][] array = qrCode.getArray();
      int width = qrCode.getWidth();
      int height = qrCode.getHeight();
      int penalty = 0;
      // Loops stop one short of each edge so every 2x2 block stays inside the matrix. Overlapping
      // blocks count separately, so a uniform 3x3 area scores 4 blocks, or 12.
      for(int y = 0; y < height - 1; ++y) {
         byte[] value = array[y];
         for(int x = 0; x < width - 1; ++x) {
            if (value[x] == value[x + 1] && value[x] == array[y + 1][x] && value[x] == array[y + 1][x + 1]) {
               penalty += 1;
            }
         }
      }
      return penalty * 3;
   }

   /** Penalizes 1:1:3:1:1 patterns in rows and columns that have four clear modules on one side. */
   static int finderPenalty(ByteMatrix qrCode) {
      int patternFoundCount = 0;
      byte[][] array = qrCode.getArray();
      int width = qrCode.getWidth();
      int height = qrCode.getHeight();
      for (int y = 0; y < height; y++) {
         for(int x = 0; x < width; ++x) {
            byte[] value = array[y];
            // x + 6 < width keeps the pattern inside the row. The clear-side check clamps at the
            // edge, so at x = 0 the empty left range counts as clear.
            if (x + 6 < width &&
                    value[x] == 1 && value[x + 1] == 0
                    && value[x + 2] == 1 && value[x + 3] == 1
                    && value[x + 4] == 1 && value[x + 5] == 0
                    && value[x + 6] == 1
                    && (isRangeClear(value, x - 4, x)
                    || isRangeClear(value, x + 7, x + 11))) {
               patternFoundCount += 1;
            }
            // The same test down the column, with the clear range clamped at the top and bottom
            // rows.
            if (y + 6 < height && array[y][x] == 1
                    && array[y + 1][x] == 0
                    && array[y + 2][x] == 1
                    && array[y + 3][x] == 1
                    && array[y + 4][x] == 1
                    && array[y + 5][x] == 0
                    && array[y + 6][x] == 1
                    && (isColumnRangeClear(array, x, y - 4, y)
                    || isColumnRangeClear(array, x, y + 7, y + 11))) {
               patternFoundCount += 1;
            }
         }
      }
      return patternFoundCount * 40;
   }

   /** Penalizes how far the count of dark modules is from half of all modules. */
   static int balancePenalty(ByteMatrix qrCode) {
      byte[][] array = qrCode.getArray();
      int width = qrCode.getWidth();
      int height = qrCode.getHeight();
      int blackCount = 0;
      for(int y = 0; y < height; ++y) {
         byte[] value = array[y];
         for(int x = 0; x < width; ++x) {
            if (value[x] == 1)
               blackCount++;
         }
      }
      int totalCells = qrCode.getHeight() * qrCode.getWidth();
      // Each full 5% that the dark share is away from half adds 10. In a 21x21 matrix (441 cells),
      // 300 dark modules give |600 - 441| * 10 / 441 = 3, so 30. 240 dark give 0. An empty matrix
      // throws ArithmeticException.
      return Math.abs((blackCount << 1) - totalCells) * 10 / totalCells * 10;
   }

}
