/*
 * Geometry helpers for recognized text. They compute a rounded bounding Rect of points, with
 * optional matrix mapping, and pick an m4 from a g by its flags. They also rebuild four corner
 * Points by rotating sides from an origin corner.
 */
package app.common;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.g;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.m4;

import java.util.Arrays;
import java.util.List;

public abstract class GeometryUtils {
   /**
    * Takes the min and max of x and y over all points; with an empty list the start sentinels
    * remain, so left exceeds right.
    */
   public static final Rect boundingRect(List cornerPoints, Matrix matrix) {
      int right = Integer.MIN_VALUE;
      int left = Integer.MAX_VALUE;
      int top = Integer.MAX_VALUE;
      int bottom = Integer.MIN_VALUE;
      for (Point p : (List<Point>) cornerPoints) {
         left = Math.min(left, p.x);
         right = Math.max(right, p.x);
         top = Math.min(top, p.y);
         bottom = Math.max(bottom, p.y);
      }

      RectF boxF = new RectF((float)left, (float)top, (float)right, (float)bottom);
      // mapRect replaces boxF with the bounds of its mapped corners; a null matrix leaves the box
      // as it is.
      if (matrix != null) {
         matrix.mapRect(boxF);
      }

      Rect box = new Rect();
      // Rounding happens after mapping, so fractional results of the transform are rounded, not
      // truncated.
      boxF.round(box);
      return box;
   }

   public static final m4 resolveGeometry(g geometry) {
      // Flags are checked in order: t() takes precedence, then o(), and otherwise q() is returned
      // directly.
      if (geometry.t()) {
         return geometry.p().p();
      } else {
         return geometry.o() ? geometry.r().o() : geometry.q();
      }
   }

   // Corners of the box rotated by its angle around the first corner, in order.
   public static final List computeCornerPoints(m4 box) {
      Point[] p = new Point[4];
      // box.o() is read as an angle in degrees.
      double sin = Math.sin(Math.toRadians((double)box.o()));
      double cos = Math.cos(Math.toRadians((double)box.o()));
      p[0] = new Point(box.q(), box.r());
      // p[1] steps from (q, r) by s() along (cos, sin); the int casts truncate toward zero.
      p[1] = new Point((int)((double)box.q() + (double)box.s() * cos), (int)((double)box.s() * sin + (double)box.r()));
      // p[2] steps from p[1] by p() along the perpendicular (-sin, cos).
      p[2] = new Point((int)((double)p[1].x - (double)box.p() * sin), (int)((double)box.p() * cos + (double)p[1].y));
      // Completes the parallelogram as p0 + p2 - p1; for angle 0, q=10, r=20, s=30 and p=5 the
      // corners are (10,20), (40,20), (40,25), (10,25).
      p[3] = new Point(p[2].x - p[1].x + p[0].x, p[2].y - p[1].y + p[0].y);
      return Arrays.asList(p);
   }
}
