package stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-ins (Robolectric shadows) for the parts of the map SDKs that can't be had here:
 * <ul>
 * <li>{@link Map}: map rendering (native, GL). MapView's delegate is a plain map: a view that
 * paints a grid, the markers and the camera target; it keeps the camera, markers and listeners,
 * reports camera moves as done and takes screenshots of itself.</li>
 * <li>{@link Locator}: the device location, from Android's LocationManager and the place search.</li>
 * <li>{@link Places}, {@link Geocoder}: the map company's search servers. PoiSearch and
 * GeocodeSearch ask the server replacement's place search (ImChatRoutes) instead; queries and
 * results stay the search SDK's own classes.</li>
 * </ul>
 */
public final class AMapStandIns {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AMapStandIns() {
    }

    /** An interface whose calls go to a handler; unhandled ones answer nothing (null, 0, false). */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object r = calls.apply(m.getName(), a);
            if (r != null || !m.getReturnType().isPrimitive()) return r;
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == void.class) return null;
            return m.getReturnType() == float.class ? 0f : m.getReturnType() == double.class ? 0d
                    : m.getReturnType() == long.class ? 0L : (Object) 0;
        });
    }

    // ---------------------------------------------------------------- the map
    /** A plain map: the view that stands for the rendered map, and the IAMap behind AMap. */
    static class PlainMap extends View {
        final IAMap map;
        private final List<MarkerOptions> markers = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private CameraPosition camera = new CameraPosition(new LatLng(39.909, 116.397), 10, 0, 0);
        private AMap.OnCameraChangeListener cameraListener;

        PlainMap(Context context) {
            super(context);
            // The UiSettings sit on a proxy, so every setter does nothing and every getter answers
            // false or 0, unlike AMap, where these switch the map's on-screen controls and
            // gestures.
            UiSettings ui = new UiSettings(proxy(IUiSettings.class, (name, args) -> null));
            map = proxy(IAMap.class, (name, args) -> {
                switch (name) {
                    case "getAMapUiSettings":
                        return ui;
                    case "setOnCameraChangeListener":
                        cameraListener = (AMap.OnCameraChangeListener) args[0];
                        return null;
                    case "getCameraPosition":
                        return camera;
                    // All four calls jump straight to the new position and then report change and
                    // finish on a later main-thread turn; a callback passed with an animated move
                    // is never called, unlike AMap, which calls its onFinish when the animation
                    // ends.
                    case "moveCamera":
                    case "animateCamera":
                    case "animateCameraWithCallback":
                    case "animateCameraWithDurationAndCallback":
                        move((CameraUpdate) args[0]);
                        return null;
                    case "addMarker":
                        markers.add((MarkerOptions) args[0]);
                        invalidate();
                        return new Marker(null, (MarkerOptions) args[0], "marker" + markers.size());
                    case "getMapScreenShot":
                        Bitmap shot = Bitmap.createBitmap(Math.max(getWidth(), 320), Math.max(getHeight(), 240), Bitmap.Config.ARGB_8888);
                        draw(new Canvas(shot));
                        MAIN.post(() -> ((AMap.OnMapScreenShotListener) args[0]).onMapScreenShot(shot, 1));
                        return null;
                    default:
                        return null;
                }
            });
        }

        private void move(CameraUpdate update) {
            CameraPosition to = update.getCameraUpdateFactoryDelegate().cameraPosition;
            if (to == null) return;
            // Only target and zoom are kept and tilt and bearing always become 0, whereas AMap
            // applies the tilt and bearing that a CameraUpdate carries.
            camera = new CameraPosition(to.target, Float.isNaN(to.zoom) ? camera.zoom : to.zoom, 0, 0);
            invalidate();
            CameraPosition now = camera;
            MAIN.post(() -> {
                if (cameraListener == null) return;
                cameraListener.onCameraChange(now);
                cameraListener.onCameraChangeFinish(now);
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = Math.max(getWidth(), 320), h = Math.max(getHeight(), 240);
            // Degrees map linearly to pixels on both axes, with no Mercator stretch in latitude as
            // on AMap. At zoom 10 this gives 256 × 1024 / 360 ≈ 728 px per degree, so a marker
            // 0.01° east of the target is drawn about 7 px right of centre.
            double perDegree = 256 * Math.pow(2, camera.zoom) / 360;
            canvas.drawColor(Color.rgb(232, 240, 226));
            paint.setColor(Color.rgb(200, 210, 196));
            for (int x = 0; x < w; x += 40) canvas.drawLine(x, 0, x, h, paint);
            for (int y = 0; y < h; y += 40) canvas.drawLine(0, y, w, y, paint);
            paint.setColor(Color.rgb(220, 60, 50));
            for (MarkerOptions m : markers) {
                if (!m.isVisible() || m.getPosition() == null) continue;
                float x = (float) (w / 2 + (m.getPosition().longitude - camera.target.longitude) * perDegree);
                float y = (float) (h / 2 - (m.getPosition().latitude - camera.target.latitude) * perDegree);
                canvas.drawCircle(x, y, 10, paint);
            }
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(18);
            canvas.drawText(String.format("%.4f, %.4f", camera.target.latitude, camera.target.longitude), 8, h - 10, paint);
        }
    }

    /** MapView with a plain map as its delegate. */
    @Implements(className = "com.amap.api.maps.MapView", isInAndroidSdk = false)
    public static class Map extends org.robolectric.shadows.ShadowViewGroup {
        @RealObject
        private FrameLayout view;
        private IMapFragmentDelegate delegate;

        @Implementation
        protected IMapFragmentDelegate getMapFragmentDelegate() {
            // Only getMap and onCreateView answer. Every other delegate call, including those that
            // MapView's onCreate, onResume, onPause and onDestroy pass on, does nothing here,
            // where AMap starts, pauses and frees the native map with them.
            if (delegate == null) {
                PlainMap plain = new PlainMap(view.getContext());
                delegate = proxy(IMapFragmentDelegate.class, (name, args) ->
                        name.equals("getMap") ? plain.map : name.equals("onCreateView") ? plain : null);
            }
            return delegate;
        }
    }

    // ---------------------------------------------------------------- the place search
    /** GET from the server replacement's place search; null when it can't be reached. */
    static JsonObject get(String path, String... query) {
        StringBuilder url = new StringBuilder(System.getProperty("server.origin", "http://127.0.0.1:18080")).append(path).append('?');
        for (int i = 0; i + 1 < query.length; i += 2)
            if (query[i + 1] != null) url.append(query[i]).append('=').append(URLEncoder.encode(query[i + 1], StandardCharsets.UTF_8)).append('&');
        try (InputStream in = new URL(url.toString()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return null;
        }
    }

    static String at(LatLonPoint p) {
        return p == null ? null : p.getLongitude() + "," + p.getLatitude();
    }

    static ArrayList<PoiItem> pois(JsonElement list) {
        ArrayList<PoiItem> items = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String[] lngLat = o.get("location").getAsString().split(",");
            PoiItem item = new PoiItem(o.get("id").getAsString(), new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
                    o.get("name").getAsString(), o.get("address").getAsString());
            item.setCityName(o.get("cityname").getAsString());
            item.setProvinceName("");
            item.setAdName("");
            if (o.has("distance")) item.setDistance(o.get("distance").getAsInt());
            items.add(item);
        }
        return items;
    }

    /** Runs a search off the main thread and hands its answer to the main thread. */
    static <T> void async(java.util.function.Supplier<T> search, Consumer<T> answer) {
        new Thread(() -> {
            T result = search.get();
            MAIN.post(() -> answer.accept(result));
        }, "map-search").start();
    }

    /** PoiSearch: keyword search in a city, or around the bound's centre. */
    @Implements(className = "com.amap.api.services.poisearch.PoiSearch", isInAndroidSdk = false)
    public static class Places {
        private PoiSearch.Query query;
        private PoiSearch.SearchBound bound;
        private PoiSearch.OnPoiSearchListener listener;

        @Implementation
        protected void __constructor__(Context context, PoiSearch.Query query) {
            this.query = query;
        }

        @Implementation
        protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void setQuery(PoiSearch.Query query) {
            this.query = query;
        }

        @Implementation
        protected void setBound(PoiSearch.SearchBound bound) {
            this.bound = bound;
        }

        @Implementation
        protected PoiSearch.Query getQuery() {
            return query;
        }

        @Implementation
        protected PoiSearch.SearchBound getBound() {
            return bound;
        }

        @Implementation
        protected void searchPOIAsyn() {
            PoiSearch.Query q = query;
            PoiSearch.SearchBound b = bound;
            boolean around = b != null && b.getCenter() != null;
            async(() -> get(around ? "/v3/place/around" : "/v3/place/text", "keywords", q.getQueryString(), "city", q.getCity(),
                    "location", around ? at(b.getCenter()) : null, "radius", around ? String.valueOf(b.getRange()) : null,
                    "page", String.valueOf(Math.max(1, q.getPageNum())), "offset", String.valueOf(q.getPageSize())), r -> {
                if (r == null) {
                    listener.onPoiSearched(null, 1804);
                    return;
                }
                // the SDK counts the pages itself from the page size and the number found (none: an empty result)
                listener.onPoiSearched(PoiResult.createPagedResult(q, b, null, null, Math.max(1, q.getPageSize()), r.get("count").getAsInt(), pois(r.get("pois"))), 1000);
            });
        }
    }

    /** GeocodeSearch: the address of a point and the places around it. */
    @Implements(className = "com.amap.api.services.geocoder.GeocodeSearch", isInAndroidSdk = false)
    public static class Geocoder {
        private GeocodeSearch.OnGeocodeSearchListener listener;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void getFromLocationAsyn(RegeocodeQuery q) {
            async(() -> get("/v3/geocode/regeo", "location", at(q.getPoint()), "radius", String.valueOf((int) q.getRadius())), r -> {
                if (r == null) {
                    listener.onRegeocodeSearched(null, 1804);
                    return;
                }
                listener.onRegeocodeSearched(new RegeocodeResult(q, address(r)), 1000);
            });
        }
    }

    /**
     * Only the formatted address, the city and the POIs are filled in. Province, district, street
     * and the other parts that AMap's RegeocodeAddress carries stay unset, and each POI's province
     * and area names are empty.
     */
    static RegeocodeAddress address(JsonObject regeo) {
        JsonObject code = regeo.getAsJsonObject("regeocode");
        RegeocodeAddress a = new RegeocodeAddress();
        a.setFormatAddress(code.get("formatted_address").getAsString());
        a.setCity(code.getAsJsonObject("addressComponent").get("city").getAsString());
        a.setPois(pois(code.get("pois")));
        return a;
    }

    // ---------------------------------------------------------------- the device location
    /**
     * The device location: the location SDK's client can't be loaded under Robolectric (its
     * bytecode can't be instrumented), so the app's wrapper of it (LocationBase) starts here, from
     * the device's last known location (Android's LocationManager) and its address from the
     * place search, and hands the fix to the wrapper's own listener method.
     */
    @Implements(className = "sdk.location.LocationBase", isInAndroidSdk = false)
    public static class Locator {
        @RealObject
        private AMapLocationListener wrapper;

        @Implementation
        protected void startLocation() {
            Location fix = null;
            try {
                fix = ((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException noPermission) {
            }
            Location last = fix;
            async(() -> last == null ? null : get("/v3/geocode/regeo", "location", last.getLongitude() + "," + last.getLatitude(), "radius", "1000"), r -> {
                AMapLocation loc = new AMapLocation(last == null ? LocationManager.GPS_PROVIDER : last.getProvider());
                if (last == null || r == null) {
                    loc.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                    loc.setErrorInfo(last == null ? "no location fix" : "no address");
                } else {
                    // The coordinates are the device's raw GPS fix, passed on without conversion,
                    // whereas the location SDK reports positions in AMap's own coordinate system.
                    loc.setLatitude(last.getLatitude());
                    loc.setLongitude(last.getLongitude());
                    RegeocodeAddress a = address(r);
                    loc.setCity(a.getCity());
                    loc.setAddress(a.getFormatAddress());
                    if (!a.getPois().isEmpty()) loc.setPoiName(a.getPois().get(0).getTitle());
                }
                wrapper.onLocationChanged(loc);
            });
        }
    }
}
