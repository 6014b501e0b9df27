class Square {

    int x, y, c, cols, rows;

    Square(int x, int y, int color, int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
        this.x = x;
        this.y = y;
        this.c = color;
    }

    int X() {
        return this.x;
    }

    int Y() {
        return this.y;
    }

    int Color() {
        return this.c;
    }

    boolean InBounds() {
        /*
         * The 4 extra rows on the Y axis lie above the
         * visible grid and leave room for pieces reaching above it
         */
        return (this.x >=0 && this.x < this.cols && this.y >=0 && this.y < this.rows + 4);
    }

    boolean IsEqual(Square b) {
        boolean res = false;
        if (this.x == b.x && this.y == b.y && this.c == b.c) {
            res = true;
        }
        return res;
    }

}
