package com.obtarex.driver.ui;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.obtarex.driver.R;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.query.*;
import com.obtarex.driver.util.DateUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuShotTmpTest extends OrdersTestBase {
	static void shot(View root, String name) throws Exception {
		for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
		if (root.getWidth() == 0) { root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY)); root.layout(0,0,320,470); }
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/menushot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
	@Test
	public void shots() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_user_center).performClick();
		shot(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "menu");
		Activity car = Robolectric.buildActivity(CarDescActivity.class, new Intent().putExtra("start_date", DateUtils.getDateOffsetDays(-30)).putExtra("end_date", DateUtils.getDateOffsetDays(1))).setup().get();
		shot(car.getWindow().getDecorView(), "car");
		Activity c = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		shot(c.getWindow().getDecorView(), "center");
		Activity q = Robolectric.buildActivity(CustomQueryActivity.class, new Intent().putExtra("query_order_or_car_key", 0)).setup().get();
		q.findViewById(R.id.rl_start_date).performClick();
		shot(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "calendar");
		Activity o = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("start_date", DateUtils.getDateOffsetDays(-30)).putExtra("end_date", DateUtils.getDateOffsetDays(1))).setup().get();
		shot(o.getWindow().getDecorView(), "orders");
	}
}
