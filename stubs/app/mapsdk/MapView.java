/*
 * Stand-in for a map SDK's map view (the map SDK is not rebuilt): a plain view that draws a
 * light street grid, a marker at the centre and the marked place's name with its coordinates.
 */
package mapsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MapView extends View {

	private double latitude;
	private double longitude;
	private String label = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	/** Centres the map on a place and marks it with its name. */
	public void setCenter(double latitude, double longitude, String label) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.label = label;
		setContentDescription(getMarkText());
		invalidate();
	}

	/** The marker's text: the place's name and its coordinates. */
	private String getMarkText() {
		return label + " (" + latitude + ", " + longitude + ")";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(6);
		for (int x = w / 6; x < w; x += w / 3) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (int y = h / 8; y < h; y += h / 4) {
			canvas.drawLine(0, y, w, y, paint);
		}
		paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		canvas.drawCircle(w / 2f, h / 2f, 14, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(getMarkText(), w / 2f, h / 2f + 56, paint);
	}
}
