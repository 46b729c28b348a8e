/*
 * Moves a 2-D point in place from a normalized input position. The input is recentred to -1..1,
 * and then the offset, a per-axis scale and a rotated term scaled by width and height are added to
 * the point.
 */
package curve;

public final class PointTransform {
    public float offsetX;
    public float offsetY;
    public float scale;
    public float rotation;
    public float scaleX;
    public float scaleY;

    public PointTransform() {
    }

    public final void transform(float ndcX, float ndcY, int width, int height, float[] point) {
        float pointX = point[0];
        float pointY = point[1];
        // Maps 0 to -1, 0.5 to 0 and 1 to 1.
        ndcX = 2.0F * (ndcX - 0.5F);
        ndcY = 2.0F * (ndcY - 0.5F);
        pointX += this.offsetX;
        pointY += this.offsetY;
        pointX += this.scaleX * ndcX;
        pointY += this.scaleY * ndcY;
        float qx = -ndcX * (float) width;
        float qy = ndcY * (float) height;
        float ratio = (float) Math.toRadians(this.rotation);
        // These lines rotate (ndcX·width, ndcY·height) by rotation + 90 degrees; with rotation 0,
        // the vector (a, b) becomes (-b, a).
        float dx = (float) (Math.sin(ratio) * qx - Math.cos(ratio) * qy);
        float dy = (float) (Math.cos(ratio) * (ndcX * (float) width) - Math.sin(ratio) * qy);
        // scale is converted as if it were in degrees, so the rotated term is multiplied by
        // scale·π/180, and a scale of 0 removes it.
        float sc = (float) Math.toRadians((double) this.scale);
        dx *= sc;
        dy *= sc;
        pointX += dx;
        pointY += dy;
        point[0] = pointX;
        point[1] = pointY;
    }
}
