/*
 * Draws one symbol built from a list of numbered sub parts, all centred on the same anchor and
 * scaled by the same factor. draw takes the box spanned by the entry's two points and derives the
 * anchor and a scale from it. It then sets Color0 and passes the JPixSubPart held in sb to
 * DrawSubFigure, between preDraw and postDraw. DrawSubFigure walks the part numbers in index order
 * and turns each one into line, arc, oval, rectangle, polygon or text calls on the glExt argument;
 * most filled parts use Color1 when Fill is set and return to Color0 for their outline. Polygon
 * parts write their corners into one static Point buffer shared by every instance, and text parts
 * share one font size, fixed by the first text part reached when the caller passes -1.
 * getHighLightRectangle reports the same two-point box without drawing anything.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

import android.graphics.Point;

// Draws a figure built from numbered sub parts; all sub parts are drawn
// around the same anchor point with the same size.
public class JPixPart extends JPixelEntry {
    // a part is laid out on a 16 x 16 grid around its anchor point
    final double XSTEP = 8, YSTEP = 8,
            XSCALE = 8, YSCALE = 8,
            YSCALEx2 = (2 * YSCALE), XSCALEx2 = (2 * XSCALE);

    /**
     * Passes the part number straight to the JPixSubPart in sb and returns its result unchanged.
     * No range check happens here; a number that DrawSubFigure has no case for reaches its default
     * branch there and makes that call return false.
     */
    public boolean addPart(int PartNo ) {
        return sb.add(PartNo);
    }

    /**
     * Created once per entry in the constructor and read by draw, which hands it to DrawSubFigure;
     * the parts are drawn in index order, so a later part is painted over an earlier one where
     * they overlap.
     */
    JPixSubPart sb;  // the sub parts to draw

    // shared corner buffer for the polygon parts
    static private Point[] corners = null;


    /**
     * JPixPart constructor - pass arguments to parent
     * @param comp BellaTraCanvas
     * @param jev  BellaTraVariable
     * @param Type entry type
     */
    public JPixPart(BellaTraCanvas comp, BellaTraVariable jev, int Type ) {
        // JPixelEntry receives canvas, variable and type first, before the point limits and the
        // part list below are set up.
        super(comp, jev, Type);
        
        // draw and getHighLightRectangle read only Points entries 0 and 1, taken as opposite
        // corners of the target box, which is why the minimum and maximum point counts are both
        // two.
        setMaxPoints(2);
        setMinPoints(2);
        // Unlike the static corner buffer, each entry owns its own part list, so parts added to
        // one JPixPart never appear in another.
        sb = new JPixSubPart();
        // The buffer is static, so only the first JPixPart constructed allocates it; later
        // constructors find it non-null, and every instance then writes into the same ten Point
        // objects.
        if (corners == null) {
            // Ten entries leave room for the largest polygon drawn below, the five-point closed
            // square of part 49. The triangle parts use four entries and repeat their first corner
            // as the fourth to close the outline.
            corners = new Point[10];
            for (int i = 0; i < corners.length; i++) {
                // Each slot gets its own Point because the cases assign x and y field by field and
                // never replace the objects; a null slot would fail on the first assignment.
                corners[i] = new Point();
            }
        }
    }

    /**
     * Fits the part into the rectangle spanned by Points[0] and Points[1],
     * scaled to the smaller of both directions and centred in it.
     *
     * @param g : Graphics
     * @return false if the points are not yet complete
     */
    @Override
    public boolean draw(glExt g) {
        // Returns before preDraw when the points are not complete, so an unfinished entry neither
        // changes the colour nor draws anything.
        if (!AddPointsDone()) {
            return false;
        }
        // preDraw and postDraw bracket all drawing of this entry; because the guard returns before
        // preDraw, the two are called as a pair or not at all.
        preDraw(g);
        Point pt = new Point();
        int x = Points.get(0).x;
        int y = Points.get(0).y;
        // Width and height are the plain differences of the two points with no reordering. They
        // stay ints here, which matters for the integer halving of the centre below.
        int w = Points.get(1).x - x;
        int h = Points.get(1).y - y;
        // A part covers 16 units, and some parts reach 8 more units on each side, so 32 units are
        // fitted into the smaller side. Example: points (10,20) and (74,84) give w = h = 64 and
        // Scale 2, so the part square is 32 pixels with a 16 pixel margin on each side; with h =
        // 40 instead, Scale = min(2, 1.25) = 1.25.
        double Scale = Math.min((w / 32.0), (h / 32.0));
        // The anchor is the box centre found by integer halving: for (10,20) with w = h = 64 it is
        // (42,52). An odd width such as 65 still halves to 32, so the centre lies half a pixel
        // left of the true middle.
        pt = new Point(w / 2 + x, h / 2 + y);
        // set color to 0
        g.setColor(Colors.Color0);
        // Colors.Text is the label the text parts draw, filled is passed on as Fill, and the font
        // height is passed as -1 unless FontNotAuto is set, which lets the text parts size the
        // font from Scale. The orientation is passed as 0.
        DrawSubFigure(g, sb, pt, Scale, filled, Colors.Text, FontName, FontNotAuto ? FontHeight : -1, 0);
        postDraw(g);
        return true;
    }

    // returns the rectangle to highlight
    public Rectangle getHighLightRectangle(glExt hdg) {
        // Returns null rather than an empty rectangle while the points are incomplete, so a caller
        // has to check for null before using the result.
        if (!AddPointsDone()) {
            return null;
        }
        // Fit part into Points[0] and Points[1]
        int x = Points.get(0).x;
        // The same corner and size arithmetic as in draw, repeated here so the highlight can be
        // found without drawing.
        int y = Points.get(0).y;
        int w = Points.get(1).x - x;
        int h = Points.get(1).y - y;

        // The highlight covers the whole box between the two points, including the margin that
        // connector and label parts reach into. For (10,20) and (74,84) it is x 10, y 20, width
        // 64, height 64, while the part square itself runs from 26 to 58 across and from 36 to 68
        // down.
        return new Rectangle(x, y, w, h);
    }

    // translates the numbered sub parts into graphic calls; returns false if a part number is unknown
    private boolean DrawSubFigure(glExt g, JPixSubPart sbp, Point pt, double Scale, boolean Fill,
                                  String szString, String szFont, int FontSize, int Orientation) {
        // rc starts true, and only the default case clears it. The loop keeps drawing the
        // remaining parts after an unknown number, so false means at least one part number was
        // skipped, not that nothing was drawn.
        boolean rc = true;
        double X, Y;
        // Runs sbp.Number times and handles one part number per pass; with Number 0 nothing is
        // drawn and true is returned.
        for (int i = 0; i < sbp.Number; i++) {
            // X and Y are reset from the anchor on every pass, so the shifts that parts 5, 7, 8,
            // 13 to 15, 21 to 24 and 56 to 63 apply to X or Y affect only that part and never the
            // next one.
            X = pt.x;
            Y = pt.y;
            // XSTEP, YSTEP, XSCALE and YSCALE are all 8 and the doubled constants are 16, so unit
            // (8,8) of the part is the anchor. Several cases use an X constant for a Y offset, and
            // those offsets stay correct only while the four values are equal. Example: anchor
            // (42,52) at Scale 2 gives X = 26 and Y = 36.
            X -= (XSTEP * Scale);
            Y -= (YSTEP * Scale);  // move from the centre to the top left corner of the part
            // Values 1 to 63 each have a case. Any other value, including 0 or a negative number,
            // reaches default and draws nothing.
            int PartNumber = sbp.p[i];
            switch (PartNumber) {
                case 1: // triangle hanging from the top edge, stem down to the centre
                    // At Scale 2 with X = 26 and Y = 36 the corners are (28,36), (56,36) and
                    // (42,50), which are units (1,0), (15,0) and (8,7). The fourth repeats the
                    // first, so drawPoly closes the outline.
                    corners[0].x = (int) (X + 1 * Scale);
                    corners[0].y = (int) Y;
                    corners[1].x = (int) (X + 15 * Scale);
                    corners[1].y = (int) (Y);
                    corners[2].x = (int) (X + XSTEP * Scale);
                    corners[2].y = (int) (Y + (YSTEP - 1) * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    // The stem joins the apex at unit 7 to the anchor at unit 8, here (42,50) to
                    // (42,52). It is drawn before the polygon, in whatever colour is current at
                    // that moment.
                    g.drawLine(
                            corners[2].x, corners[2].y,
                            corners[2].x, (int) (Y + YSTEP * Scale)
                    );

                    // With Fill the triangle body uses Color1; without it, fillPoly paints in the
                    // current colour, so body and outline then share one colour.
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    // The count of 4 includes the repeated first corner, so only three distinct
                    // corners are read from the buffer.
                    fillPoly(g, corners, 4);
                    // Color0 is restored before the outline whatever Fill was, so the outline is
                    // drawn in Color0.
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 2: // triangle on the right edge, stem left to the centre
                    // Corners are units (16,1), (16,15) and (9,8): the flat side lies on the right
                    // edge and the apex sits one unit right of the anchor. At Scale 2 that is
                    // (X+32,Y+2), (X+32,Y+30) and (X+18,Y+16).
                    corners[0].x = (int) (X + XSCALEx2 * Scale);
                    corners[0].y = (int) (Y + 1 * Scale);
                    corners[1].x = (int) (X + XSCALEx2 * Scale);
                    corners[1].y = (int) (Y + 15 * Scale);
                    corners[2].x = (int) (X + 9 * Scale);
                    corners[2].y = (int) (Y + YSTEP * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    // The stem runs right to left from the apex at unit 9 to the anchor at unit 8,
                    // a length of 2 pixels at Scale 2.
                    g.drawLine(
                           (int) (X + 9 * Scale), (int) (Y + YSTEP * Scale),
                           (int) (X + XSTEP * Scale), (int) (Y + YSTEP * Scale)
                    );
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 3: // triangle on the bottom edge, stem up to the centre
                    // Corners are units (1,16) and (15,16) on the bottom edge, with the apex one
                    // unit below the anchor; this is case 1 mirrored top to bottom.
                    corners[0].x = (int) (X + 1 * Scale);
                    corners[0].y = (int) (Y + 16 * Scale);
                    corners[1].x = (int) (X + 15 * Scale);
                    corners[1].y = (int) (Y + 16 * Scale);
                    corners[2].x = (int) (X + XSTEP * Scale);
                    // YSCALE + 1 is 9 units, so at Scale 2 the apex sits at (X+16, Y+18), two
                    // pixels below the anchor.
                    corners[2].y = (int) (Y + (YSCALE + 1) * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    // The stem starts at the anchor height, written with XSCALE, which equals
                    // YSCALE, and ends at the apex one unit lower.
                    g.drawLine(
                            corners[2].x, (int) (Y + XSCALE * Scale),
                            corners[2].x, corners[2].y
                    );
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 4: // triangle on the left edge, stem right to the centre
                    // Corners are units (0,1), (7,8) and (0,15): the flat side lies on the left
                    // edge and the apex one unit left of the anchor, mirroring case 2.
                    corners[0].x = (int) X;
                    corners[0].y = (int) (Y + 1 * Scale);
                    corners[1].x = (int) (X + (XSCALE - 1) * Scale);
                    corners[1].y = (int) (Y + XSCALE * Scale);
                    corners[2].x = (int) X;
                    corners[2].y = (int) (Y + (YSCALEx2 - 1) * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    g.drawLine(  // short line to the centre
                            (int) (X + (XSCALE - 1) * Scale), (int) (Y + XSTEP * Scale),
                            (int) (X + (XSCALE) * Scale), (int) (Y + YSCALE * Scale)
                    );
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 5: // connector line above the part
                    // Moving Y up by 16 units makes the line run from 8 units above the top edge
                    // down to the top edge. With X = 26, Y = 36 at Scale 2 it goes from (42,20) to
                    // (42,36), ending on the top side of the box from draw.
                    Y -= (YSCALEx2 * Scale);
                    g.drawLine(
                            (int) (X + (XSCALE) * Scale), (int) (Y + YSCALE * Scale),
                            (int) (X + (XSCALE) * Scale), (int) (Y + YSCALEx2 * Scale)
                    );
                    break;
                case 6: // connector line right of the part
                    // No shift is needed: the line runs at mid height from the right edge at unit
                    // 16 out to unit 24. With X = 26, Y = 36 at Scale 2 that is (58,52) to
                    // (74,52), ending on the right side of the box.
                    g.drawLine(
                            (int) (X + (XSCALEx2) * Scale), (int) (Y + YSCALE * Scale),
                            (int) (X + ((XSCALEx2) + XSCALE) * Scale), (int) (Y + YSCALE * Scale)
                    );
                    break;
                case 7: // connector line below the part
                    // Moving Y down by 16 units makes the line run from the bottom edge 8 units
                    // further down: (42,68) to (42,84) at Scale 2, ending on the bottom side of
                    // the box.
                    Y += (YSCALEx2 * Scale);
                    g.drawLine(
                            (int) (X + (XSCALE) * Scale), (int) (Y),
                            (int) (X + (XSCALE) * Scale), (int) (Y + YSCALE * Scale)
                    );
                    break;
                case 8: // connector line left of the part
                    // X is moved left by 16 units, so the line runs from 8 units left of the part
                    // to its left edge: (10,52) to (26,52) at Scale 2, starting on the left side
                    // of the box.
                    X -= (XSCALE * 2 * Scale);
                    g.drawLine(
                            (int) (X + (XSCALE) * Scale), (int) (Y + YSCALE * Scale),
                            (int) (X + ((XSCALEx2)) * Scale), (int) (Y + YSCALE * Scale)
                    );
                    break;
                case 9: // triangle in the upper half, apex up
                    // Corners are units (8,2), (14,8) and (2,8), so the apex points up and the
                    // base lies on the anchor row; unlike parts 1 to 4 there is no stem.
                    corners[0].x = (int) (X + XSCALE * Scale);
                    corners[0].y = (int) (Y + (XSCALE - 6) * Scale);
                    corners[1].x = (int) (X + (XSCALEx2 - 2) * Scale);
                    corners[1].y = (int) (Y + (YSCALE) * Scale);
                    corners[2].x = (int) (X + 2 * Scale);
                    corners[2].y = (int) (Y + (YSCALE) * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 10: // triangle in the right half, apex right
                    // Corners are units (8,2), (8,14) and (14,8): the base is the vertical through
                    // the anchor and the apex points right.
                    corners[0].x = (int) (X + XSCALE * Scale);
                    corners[0].y = (int) (Y + (2) * Scale);
                    corners[1].x = (int) (X + (XSCALE) * Scale);
                    corners[1].y = (int) (Y + (YSCALE + 6) * Scale);
                    corners[2].x = (int) (X + (XSCALEx2 - 2) * Scale);
                    corners[2].y = (int) (Y + (YSCALE) * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 11: // triangle in the lower half, apex down
                    // Corners are units (2,8), (14,8) and (8,14): the base lies on the anchor row
                    // and the apex points down.
                    corners[0].x = (int) (X + 2 * Scale);
                    corners[0].y = (int) (Y + YSCALE * Scale);
                    corners[1].x = (int) (X + (XSCALEx2 - 2) * Scale);
                    corners[1].y = (int) (Y + (YSCALE) * Scale);
                    corners[2].x = (int) (X + (XSCALE) * Scale);
                    corners[2].y = (int) (Y + (YSCALEx2 - 2) * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 12: // triangle in the left half, apex left
                    // Corners are units (8,2), (8,14) and (2,8): the base is the vertical through
                    // the anchor and the apex points left.
                    corners[0].x = (int) (X + XSCALE * Scale);
                    corners[0].y = (int) (Y + (2) * Scale);
                    corners[1].x = (int) (X + (XSCALE) * Scale);
                    corners[1].y = (int) (Y + (YSCALEx2 - 2) * Scale);
                    corners[2].x = (int) (X + (2) * Scale);
                    corners[2].y = (int) (Y + (YSCALE) * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    g.setColor(Colors.Color0);
                    drawPoly(g, corners, 4);
                    break;
                case 13: // half circle on the bottom edge
                    // Y is moved down by 16 units, so the arc centre lies on the bottom edge at
                    // unit (8,16). At Scale 2 that is (X+16, Y+32), and with radius 12 the
                    // bounding square is (X+4, Y+20, 24, 24).
                    Y += (YSCALEx2 * Scale);
                {
                double x_to = (X + XSCALE * Scale);
                double y_to = Y;
                // A radius of 6 units keeps the arc inside the part's width, spanning from unit 2
                // to unit 14.
                double radius = (6 * Scale);
                g.drawArc(
                      (int) (x_to - radius), (int) (y_to - radius),
                      (int) (2 * radius), (int) (2 * radius),
                      0.0, -180.0
                );
                // The chord closes the half circle along the edge. Its +2 and -1 are pixels and
                // are not scaled, so at Scale 2 it runs from X+6 to X+27 rather than the full
                // diameter.
                g.drawLine(
                     (int) (x_to - radius + 2), (int) (y_to),
                     (int) (x_to + radius - 1), (int) (y_to)
                );
                break;
            }
                case 14: // half circle on the right edge
                // X is moved right by 16 units, so the centre lies on the right edge at unit
                // (16,8), that is (X+32, Y+16) at Scale 2.
                X += (XSCALEx2 * Scale);
            {
                double x_to = X;
                double y_to = (Y + YSCALE * Scale) ;
                double radius = (6 * Scale);
                // The bounding square is the centre minus the radius in both directions and twice
                // the radius wide; at Scale 2 that is (X+20, Y+4, 24, 24), drawn from 270 with a
                // sweep of 180.
                g.drawArc(
                    (int) (x_to - radius), (int) (y_to - radius),
                    (int) (2 * radius), (int) (2 * radius),
                    270.0, 180.0
                );
                // A vertical chord closes the half circle, trimmed by one pixel at each end: Y+27
                // to Y+5 at Scale 2.
                g.drawLine(
                    (int) (x_to), (int) (y_to + radius - 1),
                    (int) (x_to), (int) (y_to - radius + 1)
                );
                break;
            }
                case 15: // half circle on the top edge
                // Y moves up 16 units and y_to adds them back, so the centre ends on the top edge
                // at unit (8,0), that is (X+16, Y) at Scale 2.
                Y -= (YSCALEx2 * Scale);
            {
                double x_to = (X + XSCALE * Scale);
                double y_to = (Y + YSCALEx2 * Scale);
                double radius = (6 * Scale);
                g.drawArc(
                    (int) (x_to - radius), (int) (y_to - radius),
                    (int) (2 * radius), (int) (2 * radius),
                    0.0, 180.0
                );
                // The chord is trimmed by one pixel at both ends, from X+5 to X+27 at Scale 2, one
                // pixel longer than the chord of part 13.
                g.drawLine(
                    (int) (x_to - radius + 1), (int) (y_to),
                    (int) (x_to + radius - 1), (int) (y_to)
                );
                break;
            }
                case 16: // half circle on the left edge
            {
                // No shift is needed: the centre already lies on the left edge at unit (0,8).
                // Start -270 with a sweep of 180 selects the half opposite to part 14.
                double x_to = X;
                double y_to = (Y + YSCALE * Scale);
                double radius = (6 * Scale);
                g.drawArc(
                    (int) (x_to - radius), (int) (y_to - radius),
                    (int) (2 * radius), (int) (2 * radius),
                    -270.0, 180.0
                );
                g.drawLine(
                    (int) (x_to), (int) (y_to - radius + 1),
                    (int) (x_to), (int) (y_to + radius - 1)
                );
                break;
            }
                case 17: // half disc with a triangle pointing to the top edge
            {
                // Fill only chooses Color1 for the disc and triangle. Without Fill they are drawn
                // in whatever colour is current.
                if (Fill) {
                    g.setColor(Colors.Color1);
                }
                // The +1 offsets are pixels, not units, so the disc's bounding square starts one
                // pixel inside the part: (X+1, Y+1, 32, 32) at Scale 2, from 180 with a sweep of
                // 180.
                g.fillArc(
                        (int) (X + 1), (int) (Y + 1),
                        (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                        180.0, 180.0
                );
                // The triangle points are (X+16,Y), (X+31,Y+16) and (X+1,Y+16) at Scale 2: apex on
                // the top edge, base on the anchor row along the disc's diameter.
                corners[0].x = (int) (X + XSTEP * Scale);
                corners[0].y = (int) Y;
                corners[1].x = (int) (X + XSCALEx2 * Scale) - 1;
                corners[1].y = (int) (Y + YSTEP * Scale);
                corners[2].x = (int) X + 1;
                corners[2].y = corners[1].y;
                corners[3].x = corners[0].x;
                corners[3].y = corners[0].y;
                // This fill sits outside the Fill check, so without Fill the disc and triangle are
                // both solid in the current colour and the outline block below is skipped.
                fillPoly(g, corners, 4);
                // The outline is drawn in Color0 only when Fill is set, which also leaves the
                // colour at Color0 for the next part.
                if (Fill) {
                    g.setColor(Colors.Color0);
                    g.drawArc(
                            (int) (X + 1), (int) (Y + 1),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                            180.0, 180.0
                    );
                    drawPoly(g, corners, 4);
                }
            }
            
                   break;
                case 18: // half disc with a triangle pointing to the right edge
            {
                // At Scale 2 the disc's bounding square is (X, Y+1, 32, 32) from 90 with a sweep
                // of 180. The triangle runs from (X+15,Y+1) and (X+15,Y+31) to the apex
                // (X+32,Y+16) on the right edge.
                if (Fill) {
                    g.setColor(Colors.Color1);
                }
                g.fillArc(
                        (int) (X), (int) (Y + 1),
                        (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                        90.0, 180.0
                );
                corners[0].x = (int) (X + XSCALE * Scale) - 1;
                corners[0].y = (int) Y + 1;
                corners[1].x = corners[0].x;
                corners[1].y = (int) (Y + YSCALEx2 * Scale) - 1;
                corners[2].x = (int) (X + XSCALEx2 * Scale);
                corners[2].y = (int) (Y + YSCALE * Scale);
                corners[3].x = corners[0].x;
                corners[3].y = corners[0].y;
                fillPoly(g, corners, 4);
                // This case sets Color0 and draws the arc and triangle outline whether or not Fill
                // is set, unlike parts 17, 19 and 20.
                g.setColor(Colors.Color0);
                g.drawArc(
                      (int) (X), (int) (Y + 1),
                      (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                      90.0, 180.0
                );
                drawPoly(g, corners, 4);
                break;
            }
                case 19: // half disc with a triangle pointing to the bottom edge
            {
                // At Scale 2 the disc's bounding square is (X+1, Y, 32, 32) from 0 with a sweep of
                // 180. The triangle base runs from (X+1,Y+15) to (X+31,Y+15) with the apex at
                // (X+16,Y+32) on the bottom edge.
                if (Fill) {
                    g.setColor(Colors.Color1);
                }
                g.fillArc(
                        (int) (X + 1), (int) Y,
                        (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                        0.0, 180.0
                );
                corners[0].x = (int) X + 1;
                corners[0].y = (int) (Y + YSCALE * Scale) - 1;
                corners[1].x = (int) (X + XSCALEx2 * Scale) - 1;
                corners[1].y = corners[0].y;
                corners[2].x = (int) (X + XSTEP * Scale);
                corners[2].y = (int) (Y + YSCALEx2 * Scale);
                corners[3].x = corners[0].x;
                corners[3].y = corners[0].y;
                // As in part 17, the triangle is filled whatever Fill is, and only the outline
                // depends on it.
                fillPoly(g, corners, 4);
                if (Fill) {
                    g.setColor(Colors.Color0);
                    g.drawArc(
                            (int) (X + 1), (int) (Y),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                            0.0, 180.0
                    );
                    drawPoly(g, corners, 4);
                }
                break;
            }
                case 20: // half disc with a triangle pointing to the left edge
                // At Scale 2 the disc's bounding square is (X+1, Y+1, 32, 32) from 270 with a
                // sweep of 180. The triangle runs from (X+17,Y+1) and (X+17,Y+31) to the apex
                // (X,Y+16) on the left edge.
                if (Fill) {
                    g.setColor(Colors.Color1);
                }
                g.fillArc(
                        (int) (X + 1), (int) (Y + 1),
                        (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                        270.0, 180.0
                );
                corners[0].x = (int) (X + XSTEP * Scale) + 1;
                corners[0].y = (int) Y + 1;
                corners[1].x = corners[0].x;
                corners[1].y = (int) (Y + YSCALEx2 * Scale) - 1;
                corners[2].x = (int) X;
                corners[2].y = (int) (Y + (YSCALE) * Scale);
                corners[3].x = corners[0].x;
                corners[3].y = corners[0].y;
                fillPoly(g, corners, 4);
                // Outline and reset to Color0 happen only with Fill, matching parts 17 and 19.
                if (Fill) {
                    g.setColor(Colors.Color0);
                    g.drawArc(
                            (int) (X + 1), (int) (Y + 1),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale),
                            270.0, 180.0
                    );
                    drawPoly(g, corners, 4);
                }
                break;
            case 21:
                { // small circle on the top edge
                    // The radius is 2 units and the centre is moved to the top edge midpoint, unit
                    // (8,0). At Scale 2 the bounding square is (X+12, Y-4, 8, 8), so half the
                    // circle lies above the part.
                    double radius = (2 * Scale);
                    X += XSCALE * Scale;
                    // When Fill is set, the colour is reset to Color0 after the fill, so the outline
                    // and later parts use the base colour.
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y - radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y - radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    break;
                }
                case 22:
                { // small circle on the right edge
                    // The centre moves to the right edge midpoint, unit (16,8); XSCALE serves as
                    // the vertical offset because it equals YSCALE. At Scale 2 the circle's square
                    // is (X+28, Y+12, 8, 8).
                    double radius = (2 * Scale);
                    X += XSCALEx2 * Scale;
                    Y += XSCALE * Scale;
                    // As in part 21, a filled circle resets to Color0 for the outline and for the
                    // next part.
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y - radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y - radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    break;
                }
                case 23:
                { // small circle on the bottom edge
                    double radius = (2 * Scale);
                    X += XSCALE * Scale;
                    // Here Y becomes the top of the bounding square directly, 16 units down minus
                    // one radius, so the centre still lands on the bottom edge. At Scale 2 the
                    // square is (X+12, Y+28, 8, 8), centred on (X+16, Y+32).
                    Y += YSCALEx2 * Scale - radius;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    break;
                }
                case 24:
                { // small circle on the left edge
                    double radius = (2 * Scale);
                    // Only Y moves, so the centre sits on the left edge midpoint, unit (0,8). At
                    // Scale 2 the square is (X-4, Y+12, 8, 8).
                    Y += XSCALE * Scale;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y - radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y - radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    break;
                }
                case 25:
                {   // bar on the top edge with a stem to the centre
                    // The bar spans units 4 to 12 along the top edge, (X+8,Y) to (X+24,Y) at Scale
                    // 2. The second line is a stem from the top edge down to the anchor.
                    double x_from = X + 4 * Scale;
                    double y_from = Y;
                    double x_to = X + 12 * Scale;
                    double y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = X + XSCALE * Scale;
                    y_from = Y;
                    x_to = X + XSCALE * Scale;
                    y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 26:
                {  // bar on the right edge with a stem to the centre
                    double x_from = X + XSCALEx2 * Scale;
                    // YSCALE - 5 and YSCALEx2 - 3 give units 3 and 13, so the bar runs on the
                    // right edge from Y+6 to Y+26 at Scale 2, and the stem joins it to the anchor
                    // at mid height.
                    double y_from = Y + (YSCALE - 5) * Scale;
                    double x_to = X + XSCALEx2 * Scale;
                    double y_to = Y + (YSCALEx2 - 3) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = X + XSCALEx2 * Scale;
                    y_from = Y + YSCALE * Scale;
                    x_to = X + XSCALE * Scale;
                    y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 27:
                {  // bar on the bottom edge with a stem to the centre
                    // The bar spans units 4 to 12 on the bottom edge at unit 16, and the stem runs
                    // from that edge up to the anchor.
                    double x_from = X + 4 * Scale;
                    double y_from = Y + (YSCALEx2) * Scale;
                    double x_to = X + 12 * Scale;
                    double y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = X + XSCALE * Scale;
                    y_from = Y + (YSCALEx2) * Scale;
                    x_to = X + XSCALE * Scale;
                    y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 28:
                {  // bar on the left edge with a stem to the centre
                    double x_from = X;
                    // The bar lies on the left edge from unit 3 to 13, matching part 26 on the
                    // opposite side, and the stem runs right to the anchor.
                    double y_from = Y + (YSCALE - 5) * Scale;
                    double x_to = X;
                    double y_to = Y + (YSCALEx2 - 3) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = X;
                    y_from = Y + (YSCALE) * Scale;
                    x_to = X + XSCALE * Scale;
                    y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 29:
                { // outlined triangle hanging from the top edge, stem to the centre
                    // Same triangle as part 1, units (1,0), (15,0) and (8,7), but drawn as three
                    // separate lines with no fill and no colour change.
                    double x_from = X + (XSCALE - 7) * Scale;
                    double y_from = Y;
                    double x_to = X + (XSCALE + 7) * Scale;
                    double y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    // Each side starts where the previous one ended, so the three lines form a
                    // closed outline without a point buffer.
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y + (YSCALE - 1) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + (XSCALE - 7) * Scale;
                    y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    // The stem covers the single unit from the apex at row 7 to the anchor row 8,
                    // as in part 1.
                    x_from = X + (XSCALE) * Scale;
                    y_from = Y + (YSCALE - 1) * Scale;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y + (YSCALE) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 30:
                { // outlined triangle on the right edge, stem to the centre
                    // Outline of the part 2 triangle: units (16,1), (16,15) and (9,8), with a
                    // one-unit stem to the anchor at (8,8).
                    double x_from = X + (XSCALEx2) * Scale;
                    double y_from = Y + (1) * Scale;
                    double x_to = X + (XSCALEx2) * Scale;
                    double y_to = Y + (YSCALEx2 - 1) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + (XSCALE + 1) * Scale;
                    y_to = Y + (YSCALE) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + (XSCALEx2) * Scale;
                    y_to = Y + (1) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = X + (XSCALE + 1) * Scale;
                    y_from = Y + (YSCALE) * Scale;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y + (YSCALE) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 31:
                { // outlined triangle on the bottom edge, stem to the centre
                    // Outline of the part 3 triangle: units (1,16), (15,16) and (8,9); the final
                    // line is the stem from the anchor down to the apex.
                    double x_from = X + 1 * Scale;
                    double y_from = Y + (YSCALEx2) * Scale;
                    double x_to = X + 15 * Scale;
                    double y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y + (YSCALE + 1) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + 1 * Scale;
                    y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = X + (XSCALE) * Scale;
                    y_from = Y + (YSCALE) * Scale;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y + (YSCALE + 1) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 32:
                { // outlined triangle on the left edge, stem to the centre
                    // Outline of the part 4 triangle: units (0,1), (7,8) and (0,15), closed by the
                    // line back to (0,1), then a stem from (7,8) to the anchor.
                    double x_from = X;
                    double y_from = Y + 1 * Scale;
                    double x_to = X + (XSCALE - 1) * Scale;
                    double y_to = Y + (YSCALE) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X;
                    y_to = Y + (YSCALEx2 - 1) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X;
                    y_to = Y + 1 * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = X + (XSCALE - 1) * Scale;
                    y_from = Y + (YSCALE) * Scale;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y + (YSCALE) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 33:
                {  // centre dot with a diagonal stroke
                    // The dot has a radius of 2 units around the anchor and is drawn in the
                    // current colour whatever Fill is. At Scale 2 the stroke runs from (X+22,Y+4)
                    // to (X+10,Y+28).
                    double radius = (2 * Scale);
                    g.fillOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    g.drawLine(
                            (int) (11 * Scale + X), (int) (2 * Scale + Y),
                            (int) (5 * Scale + X), (int) (14 * Scale + Y)
                    );
                    break;
                }
                case 34:
                { // circle with a horizontal bar
                    // The bar from unit 5 to 11 lies wholly inside the circle of radius 5, which
                    // spans units 3 to 13. It is drawn first, so with Fill the disc, in the same
                    // colour, covers it.
                    double x_from = X + 5 * Scale;
                    double y_from = Y + YSCALE * Scale;
                    double x_to = X + 11 * Scale;
                    double y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_to = X + XSCALE * Scale;
                    y_to = Y + YSCALE * Scale;
                    double radius = (5 * Scale);
                    // Fill chooses between a solid and an outlined circle, but neither branch
                    // changes the colour, so both use the current colour rather than Color1.
                    if (Fill) {
                        g.fillOval(
                                (int) (x_to - radius), (int) (y_to - radius),
                                (int) (radius * 2), (int) (radius * 2)
                        );
                    } else {
                        g.drawOval(
                                (int) (x_to - radius), (int) (y_to - radius),
                                (int) (radius * 2), (int) (radius * 2)
                        );
                    }
                    break;
                }
                case 35:
                { // circle with a horizontal bar and a vertical stroke
                    // Same bar and circle as part 34; the extra stroke below is drawn after the
                    // circle, so it lies on top of the disc when Fill is set.
                    double x_from = X + 5 * Scale;
                    double y_from = Y + YSCALE * Scale;
                    double x_to = X + 11 * Scale;
                    double y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_to = X + XSCALE * Scale;
                    y_to = Y + YSCALE * Scale;
                    double radius = (5 * Scale);
                    if (Fill) {
                        g.fillOval(
                                (int) (x_to - radius), (int) (y_to - radius),
                                (int) (radius * 2), (int) (radius * 2)
                        );
                    } else {
                        g.drawOval(
                                (int) (x_to - radius), (int) (y_to - radius),
                                (int) (radius * 2), (int) (radius * 2)
                        );
                    }
                    
                    // The vertical stroke runs from unit 4 down to the anchor row 8, inside the
                    // upper half of the circle.
                    x_from = X + XSCALE * Scale;
                    y_from = Y + 4 * Scale;
                    x_to = X + XSCALE * Scale;
                    y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 36:
                {  // outlined triangle, apex up
                    // Three lines from units (8,0) to (16,16) to (0,16) and back to (8,0), using
                    // the full part square with no fill.
                    double x_from = X + (XSCALE) * Scale;
                    double y_from = Y;
                    double x_to = X + (XSCALEx2) * Scale;
                    double y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X;
                    y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 37:
                {   // outlined triangle, apex right
                    // Three lines from units (0,0) to (16,8) to (0,16) and back to (0,0).
                    double x_from = X;
                    double y_from = Y;
                    double x_to = X + (XSCALEx2) * Scale;
                    double y_to = Y + (YSCALE) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X;
                    y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X;
                    y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 38:
                {   // outlined triangle, apex down
                    // Three lines from units (0,0) to (16,0) to (8,16) and back to (0,0).
                    double x_from = X;
                    double y_from = Y;
                    double x_to = X + (XSCALEx2) * Scale;
                    double y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + (XSCALE) * Scale;
                    y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X;
                    y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 39:
                {
                    // outlined triangle, apex left
                    double x_from = X + (XSCALEx2) * Scale;
                    // Three lines from units (16,0) to (16,16) to (0,8) and back to (16,0).
                    double y_from = Y;
                    double x_to = X + (XSCALEx2) * Scale;
                    double y_to = Y + (YSCALEx2) * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X;
                    y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    x_from = x_to;
                    y_from = y_to;
                    x_to = X + XSCALEx2 * Scale;
                    y_to = Y;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 40:
                { // filled triangle, apex up
                    // Same corners as the outline of part 36, units (8,0), (16,16) and (0,16), but
                    // as a closed polygon that can be filled.
                    corners[0].x = (int) (X + XSCALE * Scale);
                    corners[0].y = (int) Y;
                    corners[1].x = (int) (X + XSCALEx2 * Scale);
                    corners[1].y = (int) (Y + YSCALEx2 * Scale);
                    corners[2].x = (int) (X);
                    corners[2].y = corners[1].y;
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    // Fill switches to Color1 for the body and back to Color0 for the outline;
                    // without Fill both steps use the current colour.
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    drawPoly(g, corners, 4);
                    break;
                }
                case 41:
                { // filled triangle, apex right
                    // Corners are units (0,0), (16,8) and (0,16), as in part 37.
                    corners[0].x = (int) X;
                    corners[0].y = (int) Y;
                    corners[1].x = (int) (X + XSCALEx2 * Scale);
                    corners[1].y = (int) (Y + YSCALE * Scale);
                    corners[2].x = (int) (X);
                    corners[2].y = (int) (Y + YSCALEx2 * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    drawPoly(g, corners, 4);
                    break;
                }
                case 42:
                { // filled triangle, apex down
                    // Corners are units (0,0), (16,0) and (8,16), as in part 38.
                    corners[0].x = (int) X;
                    corners[0].y = (int) Y;
                    corners[1].x = (int) (X + XSCALEx2 * Scale);
                    corners[1].y = (int) Y;
                    corners[2].x = (int) (X + XSTEP * Scale);
                    corners[2].y = (int) (Y + YSCALEx2 * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    drawPoly(g, corners, 4);
                    break;
                }
                case 43:
                { // filled triangle, apex left
                    // Corners are units (16,0), (16,16) and (0,8), as in part 39.
                    corners[0].x = (int) (X + XSCALEx2 * Scale);
                    corners[0].y = (int) Y;
                    corners[1].x = (int) (X + XSCALEx2 * Scale);
                    corners[1].y = (int) (Y + YSCALEx2 * Scale);
                    corners[2].x = (int) (X);
                    corners[2].y = (int) (Y + YSCALE * Scale);
                    corners[3].x = corners[0].x;
                    corners[3].y = corners[0].y;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    fillPoly(g, corners, 4);
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    drawPoly(g, corners, 4);
                    break;
                }
                case 44:
                {  // filled centre dot
                    // Radius 4 units gives a dot 8 units wide around the anchor, at Scale 2 the
                    // square (X+8, Y+8, 16, 16). It is always solid, in the current colour.
                    double radius = (4 * Scale);
                    g.fillOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    break;
                }
                case 45:
                {  // centre dot, filled or outlined
                    // Same dot as part 44, except that without Fill only its outline is drawn;
                    // neither branch changes the colour.
                    double radius = (4 * Scale);
                    if (Fill) {
                        g.fillOval(
                                (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                                (int) (radius * 2), (int) (radius * 2)
                        );
                    } else {
                        g.drawOval(
                                (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                                (int) (radius * 2), (int) (radius * 2)
                        );
                    }
                    break;
                }
                case 46:
                {
                    // circle over the whole part with text
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    // The added and subtracted 8 units cancel, so the oval's square reduces to (X,
                    // Y, 16 units, 16 units), that is (X, Y, 32, 32) at Scale 2, covering the
                    // whole part.
                    g.fillOval(
                            (int) (((XSCALE) * Scale) + X - 8 * Scale), (int) ((8 * Scale) + Y - 8 * Scale),
                            (int) (XSCALE * Scale * 2), (int) (YSCALE * Scale * 2)
                    );
                    // Without Fill the disc is still painted, in the current colour, and the
                    // outline follows in that same colour.
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (((XSCALE) * Scale) + X - 8 * Scale), (int) ((8 * Scale) + Y - 8 * Scale),
                            (int) (XSCALE * Scale * 2), (int) (YSCALE * Scale * 2)
                    );
                    // The text is centred in the same square that bounds the circle.
                    Rectangle rect = new Rectangle(
                            (int) (X), (int) (Y),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale)
                    );
                    // an automatic font size is computed once and kept for the following parts
                    if (FontSize == -1) {
                        // At Scale 2 this gives (int)(32 * 4 / 3) = (int)42.67 = 42, since the
                        // cast truncates.
                        FontSize = (int) (XSCALEx2 * Scale * 4.0 / (3.0));
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont,
                            szString);
                    break;
                }
                case 47:
                { // outlined circle over the whole part with text
                    // Centre at the anchor with a radius of 8 units gives the same square as part
                    // 46, but only the outline is drawn and no colour changes.
                    double x_to = (X + XSCALE * Scale);
                    double y_to = (Y + YSCALE * Scale);
                    double radius = (XSCALE * Scale);
                    g.drawOval(
                            (int) (x_to - radius), (int) (y_to - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (x_to - radius), (int) (y_to - radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    // Same formula as part 46: at Scale 1.25 the size is (int)(20 * 4 / 3) = 26.
                    if (FontSize == -1) {
                        FontSize = (int) (XSCALEx2 * Scale * 4.0 / (3.0));
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont,
                            szString);
                    break;
                }
                case 48:
                {  // square over the whole part with text
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    // The rectangle covers the whole part square, (X, Y, 32, 32) at Scale 2.
                    // Without Fill it is filled in the current colour before the outline.
                    g.fillRect(
                            (int) (X), (int) (Y),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale)
                    );
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    g.drawRect(
                            (int) (X), (int) (Y),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X), (int) (Y),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale)
                    );
                    if (FontSize == -1) {
                        // Square labels use 5/3 of the side instead of 4/3: at Scale 2, (int)(32 *
                        // 5 / 3) = 53.
                        FontSize = (int) (XSCALEx2 * Scale * 5.0 / (3.0));
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont,
                            szString);
                    break;
                }
                case 49:
                {
                    // square outline drawn as polygon, starting top left, with text
                    corners[0].x = (int) X;
                    // Corners are units (0,0), (16,0), (16,16) and (0,16), with the fifth entry
                    // repeating the first. This is the only part that uses buffer entry 4.
                    corners[0].y = (int) Y;
                    corners[1].x = (int) (X + XSCALEx2 * Scale);
                    corners[1].y = (int) Y;
                    corners[2].x = (int) (X + XSCALEx2 * Scale);
                    corners[2].y = (int) (Y + YSCALEx2 * Scale);
                    corners[3].x = (int) X;
                    corners[3].y = (int) (Y + YSCALEx2 * Scale);
                    corners[4].x = corners[0].x;
                    corners[4].y = corners[0].y;
                    // Only the outline is drawn, so Fill has no effect on this part; the count of
                    // 5 includes the closing point.
                    drawPoly(g, corners, 5);
                    Rectangle rect = new Rectangle(
                            (int) (X), (int) (Y),
                            (int) (XSCALEx2 * Scale), (int) (YSCALEx2 * Scale)
                    );
                    if (FontSize == -1) {
                        // Same size rule as part 48, so both square label parts get 53 at Scale 2
                        // when the size is automatic.
                        FontSize = (int) (XSCALEx2 * Scale * 5.0 / (3.0));
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont,
                            szString);
                    break;
                }
                case 50:
                { // centre dot with a line to the top
                    // The dot radius is 3 units around the anchor. With Fill the dot is filled in
                    // Color1 and outlined in Color0; without it both use the current colour.
                    double radius = (3 * Scale);
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    g.fillOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    // The line runs from the top edge midpoint down to the anchor, through the
                    // dot.
                    double x_from = X + XSCALE * Scale;
                    double y_from = Y;
                    double x_to = X + XSCALE * Scale;
                    double y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 51:
                { // centre dot with a line to the right
                    double radius = (3 * Scale);
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    g.fillOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    // The line runs from the anchor to the right edge midpoint, unit (16,8).
                    double x_from = X + XSCALE * Scale;
                    double y_from = Y + YSCALE * Scale;
                    double x_to = X + XSCALEx2 * Scale;
                    double y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 52:
                { // centre dot with a line to the bottom
                    double radius = (3 * Scale);
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    g.fillOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    // The line runs from the anchor down to the bottom edge midpoint, unit (8,16).
                    double x_from = X + XSCALE * Scale;
                    double y_from = Y + YSCALE * Scale;
                    double x_to = X + XSCALE * Scale;
                    double y_to = Y + YSCALEx2 * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 53:
                { // centre dot with a line to the left
                    double radius = (3 * Scale);
                    if (Fill) {
                        g.setColor(Colors.Color1);
                    }
                    g.fillOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    if (Fill) {
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (XSCALE * Scale + X - radius), (int) (YSCALE * Scale + Y - radius),
                            (int) (radius * 2), (int) (radius * 2)
                    );
                    // The line runs from the left edge midpoint, unit (0,8), to the anchor.
                    double x_from = X;
                    double y_from = Y + YSCALE * Scale;
                    double x_to = X + XSCALE * Scale;
                    double y_to = Y + YSCALE * Scale;
                    g.drawLine(
                            (int) x_from, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    break;
                }
                case 54:
                { // thick vertical bar, three lines wide
                    // radius here is just a 2-unit inset at each end, so the bar covers units 2 to
                    // 14 vertically: at Scale 2, from Y+28 up to Y+4 at X+16.
                    double radius = 2 * Scale;
                    double y_to = Y + radius;
                    double y_from = Y + YSCALEx2 * Scale - radius;
                    double x_to = X + (XSCALE) * Scale;
                    g.drawLine(
                            (int) x_to, (int) y_from,
                            (int) x_to, (int) y_to
                    );
                    // The extra lines are offset by one pixel, not one unit, so the bar is three
                    // pixels thick at every Scale while its length scales.
                    g.drawLine(
                            (int) x_to + 1, (int) y_from,
                            (int) x_to + 1, (int) y_to
                    );
                    g.drawLine(
                            (int) x_to - 1, (int) y_from,
                            (int) x_to - 1, (int) y_to
                    );
                    break;
                }
                case 55:
                { // thick horizontal bar, three lines wide
                    // The bar runs along the anchor row from unit 2 to 14, X+4 to X+28 at Scale 2,
                    // and gets its three-pixel thickness from the two lines offset by one pixel.
                    double radius = 2 * Scale;
                    double y_to = Y + (YSCALE) * Scale;
                    double x_from = X + radius;
                    double x_to = X + (XSCALEx2) * Scale - radius;
                    g.drawLine(
                            (int) x_from, (int) y_to,
                            (int) x_to, (int) y_to
                    );
                    g.drawLine(
                            (int) x_from, (int) y_to + 1,
                            (int) x_to, (int) y_to + 1
                    );
                    g.drawLine(
                            (int) x_from, (int) y_to - 1,
                            (int) x_to, (int) y_to - 1
                    );
                    break;
                }
                case 56:
                { // small labelled circle above the part
                    // radius is 4 units. X moves to the centre column, and Y moves down half a
                    // radius so that the square starting at Y - 2 * radius is centred half a
                    // radius above the top edge. At Scale 2 the square is (X+8, Y-12, 16, 16),
                    // reaching 4 pixels into the part.
                    double radius = (4 * Scale);
                    X += XSCALE * Scale;
                    Y += radius / 2;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        // If an earlier text part already set FontSize, this formula is skipped.
                        // For example, after part 46 at Scale 2 this circle uses 42 instead of its
                        // own (int)(5 * 8 / 3) = 13.
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                case 57:
                { // small labelled circle left of the part
                    // X moves left by half a radius and Y down by 8 units plus a radius, so the
                    // square (X-12, Y+8, 16, 16) at Scale 2 is centred at (X-4, Y+16), half a
                    // radius outside the left edge.
                    double radius = (4 * Scale);
                    X += -radius / 2;
                    Y += 8 * Scale + radius;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                case 58:
                { // small labelled circle below the part
                    // Y moves down 16 units plus one and a half radii, so the square's top lands
                    // half a radius above the bottom edge. At Scale 2 it is (X+8, Y+28, 16, 16),
                    // centred 4 pixels below the bottom edge.
                    double radius = (4 * Scale);
                    X += XSCALE * Scale;
                    Y += YSCALEx2 * Scale + 3.0 * radius / 2.0;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                case 59:
                { // small labelled circle right of the part
                    // X moves past the right edge by two thirds of a radius, so at Scale 2 the
                    // square is (X+29, Y+8, 16, 16) after truncation, centred about 5.3 pixels
                    // outside the edge, where part 57 sits 4 pixels outside the left edge.
                    double radius = (4 * Scale);
                    X += XSCALEx2 * Scale + 2 * radius / 3.0;
                    Y += XSCALE * Scale + radius;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillOval(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawOval(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                case 60:
                { // small labelled square above the part
                    // Same placement as the circle of part 56, drawn as a square: at Scale 2,
                    // (X+8, Y-12, 16, 16), with Color1 fill and Color0 outline when Fill is set.
                    double radius = (4 * Scale);
                    X += (XSCALE) * Scale;
                    Y += radius / 2;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillRect(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawRect(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        // With an automatic size all eight small label parts, 56 to 63, get
                        // (int)(5 * 4 * Scale / 3), which is 13 at Scale 2.
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                case 61:
                { // small labelled square left of the part
                    // Same placement as part 57; YSCALE appears where part 57 uses XSCALE, with
                    // the same value, so the square is centred at (X-4, Y+16) at Scale 2.
                    double radius = (4 * Scale);
                    X += (-radius / 2.0);
                    Y += YSCALE * Scale + radius;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillRect(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawRect(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                case 62:
                { // small labelled square below the part
                    // Same placement as part 58: the square's top is half a radius above the
                    // bottom edge, (X+8, Y+28, 16, 16) at Scale 2.
                    double radius = (4 * Scale);
                    X += XSCALE * Scale;
                    Y += YSCALEx2 * Scale + 3 * radius / 2;
                    if (Fill) {
                        g.setColor(Colors.Color1);
                        g.fillRect(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                        g.setColor(Colors.Color0);
                    }
                    g.drawRect(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                case 63:
                { // small labelled square right of the part
                    // Same placement as part 59, the square (X+29, Y+8, 16, 16) at Scale 2 after
                    // truncation.
                    double radius = (4 * Scale);
                    X += (XSCALEx2 * Scale + 2 * radius / 3);
                    Y += (XSCALE * Scale + radius);
                    if (Fill) {
                        // Neither branch sets a colour: with Fill the square is solid in the
                        // current colour and no outline is drawn, without it only the outline is
                        // drawn, and the text follows in both cases.
                        g.fillRect(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                    } else {
                        g.drawRect(
                                (int) (X - radius), (int) (Y - 2 * radius),
                                (int) (2 * radius), (int) (2 * radius)
                        );
                    }
                    Rectangle rect = new Rectangle(
                            (int) (X - radius), (int) (Y - 2 * radius),
                            (int) (2 * radius), (int) (2 * radius)
                    );
                    if (FontSize == -1) {
                        FontSize = (int) (5.0 * radius / 3.0);
                    }
                    DrawFont(g, FontSize, rect, false, false, DT_CENTER, Orientation, szFont, szString);
                    break;
                }
                default:
                    // An unknown number draws nothing and only marks the result; the loop carries
                    // on with the next part.
                    rc = false;
                    break;
            }  // switch PartNo
        }  // for each sub part
        // true only if every part number in the list had a case.
        return rc;
    }
}
