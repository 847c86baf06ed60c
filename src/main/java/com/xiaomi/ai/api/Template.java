/*
 * Defines the payload objects for the `Template` namespace as plain mutable holders, built by
 * chaining setters that each return the object they were called on. The twelve classes marked with
 * NamespaceName and implementing InstructionPayload are the top-level payloads: Weather,
 * Application, General, SwitchPanel, Lists, Toast, Memo, General2, AdjustProgress, Music,
 * AIShortcut and PlayInfo. The other static classes are building blocks nested inside them, such
 * as Image, Launcher, Title, AppEntity and RichText. Fields marked @Required have no initializer,
 * so their references stay null and their primitives stay 0 or false until a setter or an
 * all-arguments constructor fills them. Every optional field starts as Optional.empty(), and its
 * setter replaces it through Optional.ofNullable. Nothing here validates or copies input: lists
 * and nested objects are stored as the exact references passed in, and no static state is shared
 * between instances.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

import java.util.List;

/**
 * Corresponds to the `Template` namespace.
 */
public class Template {

    //region Common
    public enum GeneralDisplayType {
        @JsonEnumDefaultValue
        UNKNOWN(-1), BILLBOARD(0), MULTI_IMAGE_1(1), MULTI_IMAGE_2(2);

        /**
         * Runs once per constant when the enum is initialized. The number in each constant's
         * parentheses becomes that constant's id.
         */
        GeneralDisplayType(int id) {
            this.id = id;
        }

        /**
         * Only the constructor writes this field, so each constant's id is fixed after
         * initialization even though the field is not final.
         */
        private int id;

        /**
         * Returns the number written in the constant's declaration, not its position. For example,
         * MULTI_IMAGE_1.getId() yields 1, while MULTI_IMAGE_1.ordinal() yields 2, because UNKNOWN
         * and BILLBOARD are declared ahead of it.
         */
        public int getId() {
            return id;
        }
    }
    //endregion

    //region Data structures
    public static class Image {

        public Image() {
        }

        /**
         * Fills both required fields in one call. The list is kept as the same reference the
         * caller passed, so later additions or removals on that list show through getSources().
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

        @Required
        private String description;

        /**
         * Each entry is an ImageSource, which requires its own url. The list is stored with no
         * check for null, emptiness or duplicate entries.
         */
        @Required
        private List<ImageSource> sources;

        /**
         * Returns this, so new Image().setDescription(d).setSources(s) builds a complete image in
         * one expression. The same chaining pattern holds for every setter in this file.
         */
        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        @Required
        public String getDescription() {
            // Returns null if neither the two-argument constructor nor setDescription has run,
            // because a required field has no default.
            return this.description;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

        @Required
        public List<ImageSource> getSources() {
            return this.sources;
        }
    }

    /**
     * Only url is required. id, bg_url, size, width and height start as Optional.empty() and stay
     * that way unless their own setters are called.
     */
    public static class ImageSource {

        public ImageSource() {
        }

        /**
         * Sets only the required url. The five optional fields keep their empty defaults.
         */
        public ImageSource(String url) {
            this.url = url;
        }

        @Required
        private String url;

        private Optional<Integer> id = Optional.empty();

        private Optional<String> bg_url = Optional.empty();

        private Optional<String> size = Optional.empty();

        private Optional<Integer> width = Optional.empty();

        private Optional<Integer> height = Optional.empty();

        @Required
        public ImageSource setUrl(String url) {
            this.url = url;
            return this;
        }

        @Required
        public String getUrl() {
            return this.url;
        }

        /**
         * The int argument is autoboxed to an Integer before it reaches Optional.ofNullable, so
         * null is never passed here. No setter puts id back to Optional.empty(), so to leave it
         * unset the call must simply be skipped.
         */
        public ImageSource setId(int id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        /**
         * Hands back the stored holder itself, which is Optional.empty() until setId runs. Callers
         * unwrap it instead of testing for null.
         */
        public Optional<Integer> getId() {
            return this.id;
        }

        /**
         * Unlike setId, this takes a String, so a null argument goes to Optional.ofNullable as is.
         * The field keeps the snake_case name bg_url while the accessors use the BgUrl spelling.
         */
        public ImageSource setBgUrl(String bg_url) {
            this.bg_url = Optional.ofNullable(bg_url);
            return this;
        }

        public Optional<String> getBgUrl() {
            return this.bg_url;
        }

        /**
         * Size is kept as free-form text, separate from the numeric width and height. Nothing in
         * this class ties the text to those numbers.
         */
        public ImageSource setSize(String size) {
            this.size = Optional.ofNullable(size);
            return this;
        }

        public Optional<String> getSize() {
            return this.size;
        }

        /**
         * Boxes the int in the same way as setId. Any int, including 0 or a negative number, is
         * wrapped exactly as given.
         */
        public ImageSource setWidth(int width) {
            this.width = Optional.ofNullable(width);
            return this;
        }

        public Optional<Integer> getWidth() {
            return this.width;
        }

        /**
         * Writes only height. Setting one dimension leaves the other as it was, so a source may
         * carry a width with no height.
         */
        public ImageSource setHeight(int height) {
            this.height = Optional.ofNullable(height);
            return this;
        }

        public Optional<Integer> getHeight() {
            return this.height;
        }
    }

    /**
     * Groups three required strings (type, pkg_name and uri) with three optional extras. The
     * three-argument constructor sets exactly the required ones, while permission, on_error and
     * min_version remain Optional.empty() until their setters run.
     */
    public static class AndroidIntent {

        public AndroidIntent() {
        }

        /**
         * The arguments run in the order type, pkg_name, uri. All three are Strings, so swapping
         * two of them still compiles.
         */
        public AndroidIntent(String type, String pkg_name, String uri) {
            this.type = type;
            this.pkg_name = pkg_name;
            this.uri = uri;
        }

        @Required
        private String type;

        @Required
        private String pkg_name;

        @Required
        private String uri;

        private Optional<String> permission = Optional.empty();

        /**
         * Holds an optional OnError. When it is present, that object carries its own three
         * required ErrorDetail entries.
         */
        private Optional<OnError> on_error = Optional.empty();

        private Optional<Integer> min_version = Optional.empty();

        @Required
        public AndroidIntent setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public String getType() {
            return this.type;
        }

        @Required
        public AndroidIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        @Required
        public AndroidIntent setUri(String uri) {
            this.uri = uri;
            return this;
        }

        @Required
        public String getUri() {
            return this.uri;
        }

        /**
         * A null permission is passed through Optional.ofNullable rather than rejected.
         */
        public AndroidIntent setPermission(String permission) {
            this.permission = Optional.ofNullable(permission);
            return this;
        }

        public Optional<String> getPermission() {
            return this.permission;
        }

        /**
         * Stores the OnError by reference, so changes made to that object after this call are
         * visible through getOnError().
         */
        public AndroidIntent setOnError(OnError on_error) {
            this.on_error = Optional.ofNullable(on_error);
            return this;
        }

        public Optional<OnError> getOnError() {
            return this.on_error;
        }

        /**
         * min_version arrives as a primitive int and is boxed, so ofNullable never receives null.
         * The number is not compared with anything in this class.
         */
        public AndroidIntent setMinVersion(int min_version) {
            this.min_version = Optional.ofNullable(min_version);
            return this;
        }

        public Optional<Integer> getMinVersion() {
            return this.min_version;
        }
    }

    /**
     * Requires one ErrorDetail for each of three cases: version_too_low, not_installed and
     * unknown. None of them is optional, so a complete OnError has all three set, either by the
     * constructor or by the three setters.
     */
    public static class OnError {

        public OnError() {
        }

        /**
         * The parameters follow the field order version_too_low, not_installed, unknown. All share
         * the type ErrorDetail, so two swapped arguments are not caught by the compiler.
         */
        public OnError(ErrorDetail version_too_low, ErrorDetail not_installed, ErrorDetail unknown) {
            this.version_too_low = version_too_low;
            this.not_installed = not_installed;
            this.unknown = unknown;
        }

        @Required
        private ErrorDetail version_too_low;

        @Required
        private ErrorDetail not_installed;

        @Required
        private ErrorDetail unknown;

        @Required
        public OnError setVersionTooLow(ErrorDetail version_too_low) {
            this.version_too_low = version_too_low;
            return this;
        }

        @Required
        public ErrorDetail getVersionTooLow() {
            return this.version_too_low;
        }

        @Required
        public OnError setNotInstalled(ErrorDetail not_installed) {
            this.not_installed = not_installed;
            return this;
        }

        @Required
        public ErrorDetail getNotInstalled() {
            return this.not_installed;
        }

        @Required
        public OnError setUnknown(ErrorDetail unknown) {
            this.unknown = unknown;
            return this;
        }

        @Required
        public ErrorDetail getUnknown() {
            return this.unknown;
        }
    }

    /**
     * Pairs a required description with an optional audio_url. The one-argument constructor sets
     * only the description.
     */
    public static class ErrorDetail {

        public ErrorDetail() {
        }

        public ErrorDetail(String description) {
            this.description = description;
        }

        @Required
        private String description;

        private Optional<String> audio_url = Optional.empty();

        @Required
        public ErrorDetail setDescription(String description) {
            this.description = description;
            return this;
        }

        @Required
        public String getDescription() {
            return this.description;
        }

        /**
         * A null audio_url is handed to Optional.ofNullable rather than rejected.
         */
        public ErrorDetail setAudioUrl(String audio_url) {
            this.audio_url = Optional.ofNullable(audio_url);
            return this;
        }

        public Optional<String> getAudioUrl() {
            return this.audio_url;
        }
    }

    /**
     * Both name and logo are required and there are no optional fields, so the two-argument
     * constructor produces a complete instance. The logo reuses Image, which brings its own
     * required description and sources.
     */
    public static class AudioProvider {

        public AudioProvider() {
        }

        public AudioProvider(String name, Image logo) {
            this.name = name;
            this.logo = logo;
        }

        @Required
        private String name;

        @Required
        private Image logo;

        @Required
        public AudioProvider setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getName() {
            return this.name;
        }

        /**
         * Stores the Image reference as given. Later edits to that Image through its own setters
         * also change what getLogo() returns.
         */
        @Required
        public AudioProvider setLogo(Image logo) {
            this.logo = logo;
            return this;
        }

        @Required
        public Image getLogo() {
            return this.logo;
        }
    }

    /**
     * Has no required field and no all-arguments constructor. Each of current, from and to is an
     * optional string, so new WeatherCode() is already a complete instance with all three empty.
     */
    public static class WeatherCode {

        public WeatherCode() {
        }

        private Optional<String> current = Optional.empty();
        private Optional<String> from = Optional.empty();
        private Optional<String> to = Optional.empty();

        /**
         * Each of the three setters takes a parameter named code but writes only its own field.
         * Setting current, for example, leaves from and to untouched.
         */
        public WeatherCode setCurrent(String code) {
            this.current = Optional.ofNullable(code);
            return this;
        }

        public Optional<String> getCurrent() {
            return this.current;
        }

        public WeatherCode setFrom(String code) {
            this.from = Optional.ofNullable(code);
            return this;
        }

        public Optional<String> getFrom() {
            return this.from;
        }

        public WeatherCode setTo(String code) {
            this.to = Optional.ofNullable(code);
            return this;
        }

        public Optional<String> getTo() {
            return this.to;
        }
    }

    /**
     * One entry in the list held by a Weather payload. Only date and location are required. aqi
     * and the three temperatures are also strings, so no numeric parsing or unit handling happens
     * here.
     */
    public static class WeatherItem {

        public WeatherItem() {
        }

        /**
         * Sets the two required strings. aqi, the temperatures, icon and weather_code keep their
         * empty defaults.
         */
        public WeatherItem(String date, String location) {
            this.date = date;
            this.location = location;
        }

        @Required
        private String date;

        @Required
        private String location;

        private Optional<String> aqi = Optional.empty();

        private Optional<String> current_temperature = Optional.empty();

        private Optional<String> high_temperature = Optional.empty();

        private Optional<String> low_temperature = Optional.empty();

        private Optional<Image> icon = Optional.empty();

        /**
         * Nests an optional WeatherCode whose own fields are optional too. Reading a code
         * therefore means unwrapping two levels of Optional, and a present WeatherCode may still
         * hold no codes.
         */
        private Optional<WeatherCode> weather_code = Optional.empty();

        @Required
        public WeatherItem setDate(String date) {
            this.date = date;
            return this;
        }

        @Required
        public String getDate() {
            return this.date;
        }

        /**
         * The aqi setter sits between the date and location accessors, but method order has no
         * effect. Each setter touches only its own field.
         */
        public WeatherItem setAqi(String aqi) {
            this.aqi = Optional.ofNullable(aqi);
            return this;
        }

        public Optional<String> getAqi() {
            return this.aqi;
        }

        @Required
        public WeatherItem setLocation(String location) {
            this.location = location;
            return this;
        }

        @Required
        public String getLocation() {
            return this.location;
        }

        /**
         * Temperatures are taken as text, so a caller passes a formatted string such as "25"
         * rather than a number. High, low and current are independent and may be set in any
         * combination.
         */
        public WeatherItem setCurrentTemperature(String current_temperature) {
            this.current_temperature = Optional.ofNullable(current_temperature);
            return this;
        }

        public Optional<String> getCurrentTemperature() {
            return this.current_temperature;
        }

        public WeatherItem setHighTemperature(String high_temperature) {
            this.high_temperature = Optional.ofNullable(high_temperature);
            return this;
        }

        public Optional<String> getHighTemperature() {
            return this.high_temperature;
        }

        public WeatherItem setLowTemperature(String low_temperature) {
            this.low_temperature = Optional.ofNullable(low_temperature);
            return this;
        }

        public Optional<String> getLowTemperature() {
            return this.low_temperature;
        }

        /**
         * Stores an Image for the icon. Its required description and sources are not checked at
         * this point.
         */
        public WeatherItem setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public Optional<Image> getIcon() {
            return this.icon;
        }

        public WeatherItem setWeatherCode(WeatherCode weather_code) {
            this.weather_code = Optional.ofNullable(weather_code);
            return this;
        }

        public Optional<WeatherCode> getWeatherCode() {
            return this.weather_code;
        }
    }

    /**
     * Holds two required ints, min and latest. As primitives they read 0 after the no-argument
     * constructor, so an unset field cannot be told apart from an explicit 0.
     */
    public static class AppVersion {

        public AppVersion() {
        }

        /**
         * Sets both numbers at once. For example, new AppVersion(3, 7) gives getMin() 3 and
         * getLatest() 7. The setters and this constructor store whatever ints they receive, with
         * no ordering between them imposed here.
         */
        public AppVersion(int min, int latest) {
            this.min = min;
            this.latest = latest;
        }

        @Required
        private int min;

        @Required
        private int latest;

        @Required
        public AppVersion setMin(int min) {
            this.min = min;
            return this;
        }

        @Required
        public int getMin() {
            return this.min;
        }

        @Required
        public AppVersion setLatest(int latest) {
            this.latest = latest;
            return this;
        }

        @Required
        public int getLatest() {
            return this.latest;
        }
    }

    /**
     * Describes an app with required name, pkg_name and icon, plus five optional fields: slogan,
     * tag, rating_score, apk_size and version.
     */
    public static class AndroidApp {

        public AndroidApp() {
        }

        /**
         * Takes the required values in the order name, pkg_name, icon. In the field declarations,
         * slogan and tag sit between pkg_name and icon.
         */
        public AndroidApp(String name, String pkg_name, Image icon) {
            this.name = name;
            this.pkg_name = pkg_name;
            this.icon = icon;
        }

        @Required
        private String name;

        @Required
        private String pkg_name;

        private Optional<String> slogan = Optional.empty();

        private Optional<String> tag = Optional.empty();

        @Required
        private Image icon;

        private Optional<Float> rating_score = Optional.empty();

        private Optional<Integer> apk_size = Optional.empty();

        private Optional<AppVersion> version = Optional.empty();

        @Required
        public AndroidApp setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public AndroidApp setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        public AndroidApp setSlogan(String slogan) {
            this.slogan = Optional.ofNullable(slogan);
            return this;
        }

        public Optional<String> getSlogan() {
            return this.slogan;
        }

        public AndroidApp setTag(String tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }

        public Optional<String> getTag() {
            return this.tag;
        }

        @Required
        public AndroidApp setIcon(Image icon) {
            this.icon = icon;
            return this;
        }

        @Required
        public Image getIcon() {
            return this.icon;
        }

        /**
         * The float is boxed to a Float, so ofNullable never sees null. The value is stored
         * without rounding or a range check, so 4.5f reads back as 4.5f.
         */
        public AndroidApp setRatingScore(float rating_score) {
            this.rating_score = Optional.ofNullable(rating_score);
            return this;
        }

        public Optional<Float> getRatingScore() {
            return this.rating_score;
        }

        /**
         * apk_size is an int, so no value above Integer.MAX_VALUE (2147483647) fits in this field.
         */
        public AndroidApp setApkSize(int apk_size) {
            this.apk_size = Optional.ofNullable(apk_size);
            return this;
        }

        public Optional<Integer> getApkSize() {
            return this.apk_size;
        }

        /**
         * Stores the AppVersion reference itself. Its min and latest can still be changed through
         * that object afterward.
         */
        public AndroidApp setVersion(AppVersion version) {
            this.version = Optional.ofNullable(version);
            return this;
        }

        public Optional<AppVersion> getVersion() {
            return this.version;
        }
    }

    /**
     * Holds nine required fields: the with_ads flag, the ext_apk_channel string and seven string
     * lists, one for each named monitored event. The events run view, click, launch, start
     * download, finish download, start install and finish install. Only ex is optional.
     */
    public static class AppAds {

        public AppAds() {
        }

        /**
         * The parameters follow the field order exactly. With nine positional arguments, seven of
         * them of the same List<String> type, swapping two lists still compiles. The chained
         * setters name each list explicitly.
         */
        public AppAds(boolean with_ads, String ext_apk_channel, List<String> view_monitor_urls, List<String> click_monitor_urls, List<String> launch_monitor_urls, List<String> start_download_monitor_urls, List<String> finish_download_monitor_urls, List<String> start_install_monitor_urls, List<String> finish_install_monitor_urls) {
            this.with_ads = with_ads;
            this.ext_apk_channel = ext_apk_channel;
            this.view_monitor_urls = view_monitor_urls;
            this.click_monitor_urls = click_monitor_urls;
            this.launch_monitor_urls = launch_monitor_urls;
            this.start_download_monitor_urls = start_download_monitor_urls;
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            this.start_install_monitor_urls = start_install_monitor_urls;
            this.finish_install_monitor_urls = finish_install_monitor_urls;
        }

        /**
         * A primitive boolean. After the no-argument constructor it reads false, which cannot be
         * told from an explicit setWithAds(false).
         */
        @Required
        private boolean with_ads;

        @Required
        private String ext_apk_channel;

        @Required
        private List<String> view_monitor_urls;

        @Required
        private List<String> click_monitor_urls;

        @Required
        private List<String> launch_monitor_urls;

        @Required
        private List<String> start_download_monitor_urls;

        @Required
        private List<String> finish_download_monitor_urls;

        @Required
        private List<String> start_install_monitor_urls;

        @Required
        private List<String> finish_install_monitor_urls;

        private Optional<String> ex = Optional.empty();

        @Required
        public AppAds setWithAds(boolean with_ads) {
            this.with_ads = with_ads;
            return this;
        }

        /**
         * Uses the is prefix for the boolean, unlike the get prefix on every other accessor in
         * this class.
         */
        @Required
        public boolean isWithAds() {
            return this.with_ads;
        }

        @Required
        public AppAds setExtApkChannel(String ext_apk_channel) {
            this.ext_apk_channel = ext_apk_channel;
            return this;
        }

        @Required
        public String getExtApkChannel() {
            return this.ext_apk_channel;
        }

        /**
         * Each list setter in this class stores the caller's list reference. None of them copies
         * the list or rejects null or empty input.
         */
        @Required
        public AppAds setViewMonitorUrls(List<String> view_monitor_urls) {
            this.view_monitor_urls = view_monitor_urls;
            return this;
        }

        @Required
        public List<String> getViewMonitorUrls() {
            return this.view_monitor_urls;
        }

        @Required
        public AppAds setClickMonitorUrls(List<String> click_monitor_urls) {
            this.click_monitor_urls = click_monitor_urls;
            return this;
        }

        @Required
        public List<String> getClickMonitorUrls() {
            return this.click_monitor_urls;
        }

        @Required
        public AppAds setLaunchMonitorUrls(List<String> launch_monitor_urls) {
            this.launch_monitor_urls = launch_monitor_urls;
            return this;
        }

        @Required
        public List<String> getLaunchMonitorUrls() {
            return this.launch_monitor_urls;
        }

        @Required
        public AppAds setStartDownloadMonitorUrls(List<String> start_download_monitor_urls) {
            this.start_download_monitor_urls = start_download_monitor_urls;
            return this;
        }

        @Required
        public List<String> getStartDownloadMonitorUrls() {
            return this.start_download_monitor_urls;
        }

        @Required
        public AppAds setFinishDownloadMonitorUrls(List<String> finish_download_monitor_urls) {
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            return this;
        }

        @Required
        public List<String> getFinishDownloadMonitorUrls() {
            return this.finish_download_monitor_urls;
        }

        @Required
        public AppAds setStartInstallMonitorUrls(List<String> start_install_monitor_urls) {
            this.start_install_monitor_urls = start_install_monitor_urls;
            return this;
        }

        @Required
        public List<String> getStartInstallMonitorUrls() {
            return this.start_install_monitor_urls;
        }

        @Required
        public AppAds setFinishInstallMonitorUrls(List<String> finish_install_monitor_urls) {
            this.finish_install_monitor_urls = finish_install_monitor_urls;
            return this;
        }

        @Required
        public List<String> getFinishInstallMonitorUrls() {
            return this.finish_install_monitor_urls;
        }

        /**
         * ex is the only optional field in AppAds. Its setter wraps the string, including null,
         * through Optional.ofNullable.
         */
        public AppAds setEx(String ex) {
            this.ex = Optional.ofNullable(ex);
            return this;
        }

        public Optional<String> getEx() {
            return this.ex;
        }
    }

    /**
     * Both url and intent are optional, and there is no all-arguments constructor. A Launcher made
     * with new Launcher() has both empty, and either, both or neither may then be set.
     */
    public static class Launcher {

        public Launcher() {
        }

        private Optional<String> url = Optional.empty();

        private Optional<AndroidIntent> intent = Optional.empty();

        public Launcher setUrl(String url) {
            this.url = Optional.ofNullable(url);
            return this;
        }

        public Optional<String> getUrl() {
            return this.url;
        }

        /**
         * Takes an AndroidIntent, whose type, pkg_name and uri are required. This setter does not
         * look inside it to see whether they are filled.
         */
        public Launcher setIntent(AndroidIntent intent) {
            this.intent = Optional.ofNullable(intent);
            return this;
        }

        public Optional<AndroidIntent> getIntent() {
            return this.intent;
        }
    }

    /**
     * Requires type and name strings, with an optional Launcher, app_sign and nonce. The
     * two-argument constructor sets only type and name.
     */
    public static class AppControl {

        public AppControl() {
        }

        public AppControl(String type, String name) {
            this.type = type;
            this.name = name;
        }

        @Required
        private String type;

        @Required
        private String name;

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<String> app_sign = Optional.empty();

        private Optional<String> nonce = Optional.empty();

        @Required
        public AppControl setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public String getType() {
            return this.type;
        }

        @Required
        public AppControl setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getName() {
            return this.name;
        }

        /**
         * Stores the Launcher by reference, so a Launcher shared with another payload changes in
         * both places when it is edited.
         */
        public AppControl setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        /**
         * app_sign and nonce are separate optional strings. Setting one leaves the other as it
         * was.
         */
        public AppControl setAppSign(String app_sign) {
            this.app_sign = Optional.ofNullable(app_sign);
            return this;
        }

        public Optional<String> getAppSign() {
            return this.app_sign;
        }

        public AppControl setNonce(String nonce) {
            this.nonce = Optional.ofNullable(nonce);
            return this;
        }

        public Optional<String> getNonce() {
            return this.nonce;
        }
    }

    /**
     * Combines a required AndroidApp and AppControl with optional AppAds. It is the element type
     * of Application.apps and the type of MusicEntity.app, so if a caller passes the same
     * reference to both, they share one instance.
     */
    public static class AppEntity {

        public AppEntity() {
        }

        /**
         * Sets app and control. The ads remain empty until setAds is called.
         */
        public AppEntity(AndroidApp app, AppControl control) {
            this.app = app;
            this.control = control;
        }

        @Required
        private AndroidApp app;

        @Required
        private AppControl control;

        private Optional<AppAds> ads = Optional.empty();

        @Required
        public AppEntity setApp(AndroidApp app) {
            this.app = app;
            return this;
        }

        @Required
        public AndroidApp getApp() {
            return this.app;
        }

        @Required
        public AppEntity setControl(AppControl control) {
            this.control = control;
            return this;
        }

        @Required
        public AppControl getControl() {
            return this.control;
        }

        public AppEntity setAds(AppAds ads) {
            this.ads = Optional.ofNullable(ads);
            return this;
        }

        public Optional<AppAds> getAds() {
            return this.ads;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "Weather", namespace = "Template")
    public static class Weather implements InstructionPayload {

        /**
         * Leaves the required weather list and skill_icon null. The optional launcher starts
         * empty.
         */
        public Weather() {
        }

        /**
         * Sets the list of WeatherItem entries and the skill icon. The launcher is left empty and
         * can be added with setLauncher.
         */
        public Weather(List<WeatherItem> weather, Image skill_icon) {
            this.weather = weather;
            this.skill_icon = skill_icon;
        }

        /**
         * Declared ahead of the required fields but optional. It is the only field the
         * two-argument constructor does not touch.
         */
        private Optional<Launcher> launcher = Optional.empty();

        @Required
        private List<WeatherItem> weather;

        @Required
        private Image skill_icon;

        /**
         * Stores the list reference as given. Its entries are WeatherItem objects whose own
         * required date and location are not checked here.
         */
        @Required
        public Weather setWeather(List<WeatherItem> weather) {
            this.weather = weather;
            return this;
        }

        @Required
        public List<WeatherItem> getWeather() {
            return this.weather;
        }

        @Required
        public Weather setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        public Weather setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
    }

    /**
     * A payload listing apps, with a required skill icon and a required list of AppEntity entries.
     * It has no optional fields, so the two-argument constructor yields a complete instance.
     */
    @NamespaceName(name = "Application", namespace = "Template")
    public static class Application implements InstructionPayload {

        public Application() {
        }

        public Application(Image skill_icon, List<AppEntity> apps) {
            this.skill_icon = skill_icon;
            this.apps = apps;
        }

        @Required
        private Image skill_icon;

        @Required
        private List<AppEntity> apps;

        @Required
        public Application setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        /**
         * Stores the caller's list, so later changes to that list change getApps() as well.
         */
        @Required
        public Application setApps(List<AppEntity> apps) {
            this.apps = apps;
            return this;
        }

        @Required
        public List<AppEntity> getApps() {
            return this.apps;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "General", namespace = "Template")
    public static class General implements InstructionPayload {

        /**
         * Leaves title, text, skill_icon and images null. launcher, abstracts and type start
         * empty.
         */
        public General() {
        }

        /**
         * Takes the four required fields in the order title, text, skill_icon, images. The three
         * optional fields each need their own setter.
         */
        public General(Title title, String text, Image skill_icon, List<Image> images) {
            this.title = title;
            this.text = text;
            this.skill_icon = skill_icon;
            this.images = images;
        }

        @Required
        private Title title;

        @Required
        private String text;

        @Required
        private Image skill_icon;

        private Optional<Launcher> launcher = Optional.empty();

        @Required
        private List<Image> images;

        /**
         * Wraps a whole list in an Optional, so an empty Optional (no abstracts) and a present but
         * empty list are two distinct states.
         */
        private Optional<List<AbstractItem>> abstracts = Optional.empty();

        /**
         * Holds an optional GeneralDisplayType. Leaving it empty records no display type at all,
         * which is different from storing GeneralDisplayType.UNKNOWN (id -1).
         */
        private Optional<GeneralDisplayType> type = Optional.empty();

        @Required
        public General setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        @Required
        public General setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        @Required
        public General setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        public General setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        /**
         * Replaces the images list wholesale. There is no method here that adds a single image.
         */
        @Required
        public General setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        @Required
        public List<Image> getImages() {
            return this.images;
        }

        /**
         * Puts the list reference inside the Optional. A null list goes to Optional.ofNullable
         * unchanged.
         */
        public General setAbstracts(List<AbstractItem> abstracts) {
            this.abstracts = Optional.ofNullable(abstracts);
            return this;
        }

        public Optional<List<AbstractItem>> getAbstracts() {
            return this.abstracts;
        }

        public General setType(GeneralDisplayType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public Optional<GeneralDisplayType> getType() {
            return this.type;
        }
    }

    /**
     * Holds a main_title and a sub_title, both required strings. It is used by General,
     * SwitchPanel, Lists, ListsItem, ListsMoreItem, ListsSubItem, Memo, AdjustProgress and
     * PlayInfoItem.
     */
    public static class Title {

        public Title() {
        }

        /**
         * Sets both strings. Their order matters, since both parameters are String and a swap
         * still compiles.
         */
        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }

        @Required
        private String main_title;

        @Required
        private String sub_title;

        @Required
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public String getMainTitle() {
            return this.main_title;
        }

        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        @Required
        public String getSubTitle() {
            return this.sub_title;
        }
    }

    /**
     * Holds two required strings, k and v. They are set together by the two-argument constructor
     * or separately by setK and setV. General keeps an optional list of these.
     */
    public static class AbstractItem {

        public AbstractItem() {
        }

        public AbstractItem(String k, String v) {
            this.k = k;
            this.v = v;
        }

        @Required
        private String k;

        @Required
        private String v;

        @Required
        public AbstractItem setK(String k) {
            this.k = k;
            return this;
        }

        @Required
        public String getK() {
            return this.k;
        }

        @Required
        public AbstractItem setV(String v) {
            this.v = v;
            return this;
        }

        @Required
        public String getV() {
            return this.v;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "SwitchPanel", namespace = "Template")
    public static class SwitchPanel implements InstructionPayload {

        /**
         * The required title and skill_icon start null, and the optional launcher starts empty.
         */
        public SwitchPanel() {
        }

        /**
         * Sets both required fields, leaving the launcher as the only field still to be set.
         */
        public SwitchPanel(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }

        @Required
        private Title title;

        private Optional<Launcher> launcher = Optional.empty();

        @Required
        private Image skill_icon;

        @Required
        public SwitchPanel setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        @Required
        public SwitchPanel setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        public SwitchPanel setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "Lists", namespace = "Template")
    public static class Lists implements InstructionPayload {

        /**
         * The required skill_icon and items start null, while title and more start empty. Unlike
         * General and Memo, this payload's title is optional.
         */
        public Lists() {
        }

        /**
         * Takes skill_icon before items. title and more, both optional, need their own setters.
         */
        public Lists(Image skill_icon, List<ListsItem> items) {
            this.skill_icon = skill_icon;
            this.items = items;
        }

        private Optional<Title> title = Optional.empty();

        /**
         * Holds an optional ListsMoreItem. When it is present, that item requires both a Title and
         * a Launcher.
         */
        private Optional<ListsMoreItem> more = Optional.empty();

        @Required
        private Image skill_icon;

        @Required
        private List<ListsItem> items;

        @Required
        public Lists setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        /**
         * Wraps the Title with Optional.ofNullable, whereas the Title setters in General and Memo
         * store it directly as a required field.
         */
        public Lists setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public Optional<Title> getTitle() {
            return this.title;
        }

        @Required
        public Lists setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public List<ListsItem> getItems() {
            return this.items;
        }

        public Lists setMore(ListsMoreItem more) {
            this.more = Optional.ofNullable(more);
            return this;
        }

        public Optional<ListsMoreItem> getMore() {
            return this.more;
        }
    }

    /**
     * One row of a Lists payload, with required title, text and images and optional launcher,
     * skill_icon and sub_items. Here skill_icon is optional, while the enclosing Lists requires
     * its own.
     */
    public static class ListsItem {

        public ListsItem() {
        }

        /**
         * Sets title, text and images. The three optional fields keep their empty defaults.
         */
        public ListsItem(Title title, String text, List<Image> images) {
            this.title = title;
            this.text = text;
            this.images = images;
        }

        @Required
        private Title title;

        @Required
        private String text;

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

        @Required
        private List<Image> images;

        /**
         * Holds the level nested below ListsItem. ListsSubItem has no sub-item list of its own, so
         * the nesting stops at two levels.
         */
        private Optional<List<ListsSubItem>> sub_items = Optional.empty();

        @Required
        public ListsItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        @Required
        public ListsItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        public ListsItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public ListsItem setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        @Required
        public List<Image> getImages() {
            return this.images;
        }

        /**
         * Stores the list reference inside the Optional, with no copy made.
         */
        public ListsItem setSubItems(List<ListsSubItem> sub_items) {
            this.sub_items = Optional.ofNullable(sub_items);
            return this;
        }

        public Optional<List<ListsSubItem>> getSubItems() {
            return this.sub_items;
        }

        public ListsItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }
    }

    /**
     * Unlike most types here, its launcher is a required plain Launcher rather than an Optional.
     * The constructor sets both title and launcher.
     */
    public static class ListsMoreItem {

        public ListsMoreItem() {
        }

        public ListsMoreItem(Title title, Launcher launcher) {
            this.title = title;
            this.launcher = launcher;
        }

        @Required
        private Title title;

        @Required
        private Launcher launcher;

        @Required
        public ListsMoreItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        @Required
        public ListsMoreItem setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        @Required
        public Launcher getLauncher() {
            return this.launcher;
        }
    }

    /**
     * Mirrors ListsItem without the sub-item list, and here images is optional as well. Only title
     * and text are required.
     */
    public static class ListsSubItem {

        public ListsSubItem() {
        }

        public ListsSubItem(Title title, String text) {
            this.title = title;
            this.text = text;
        }

        @Required
        private Title title;

        @Required
        private String text;

        private Optional<List<Image>> images = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

        @Required
        public ListsSubItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        @Required
        public ListsSubItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        /**
         * Optional here, where ListsItem requires its images. A sub-item may therefore carry no
         * image list at all.
         */
        public ListsSubItem setImages(List<Image> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public Optional<List<Image>> getImages() {
            return this.images;
        }

        public ListsSubItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public ListsSubItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "Toast", namespace = "Template")
    public static class Toast implements InstructionPayload {

        /**
         * Leaves the required text null. The optional query starts empty.
         */
        public Toast() {
        }

        /**
         * Sets the single required field. query stays empty until setQuery is called.
         */
        public Toast(String text) {
            this.text = text;
        }

        @Required
        private String text;

        private Optional<String> query = Optional.empty();

        @Required
        public Toast setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        /**
         * A null query goes to Optional.ofNullable rather than being rejected.
         */
        public Toast setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public Optional<String> getQuery() {
            return this.query;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "Memo", namespace = "Template")
    public static class Memo implements InstructionPayload {

        /**
         * Leaves title, skill_icon and items null. Memo has no optional fields.
         */
        public Memo() {
        }

        /**
         * Sets all three required fields (title, skill_icon and the MemoItem list), so the result
         * has nothing left unset.
         */
        public Memo(Title title, Image skill_icon, List<MemoItem> items) {
            this.title = title;
            this.skill_icon = skill_icon;
            this.items = items;
        }

        @Required
        private Title title;

        @Required
        private Image skill_icon;

        @Required
        private List<MemoItem> items;

        @Required
        public Memo setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        @Required
        public Memo setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        @Required
        public Memo setItems(List<MemoItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public List<MemoItem> getItems() {
            return this.items;
        }
    }

    /**
     * Requires item_id and text. audio, image and create_time are optional, and audio holds an
     * AudioPlayer.Stream by reference.
     */
    public static class MemoItem {

        public MemoItem() {
        }

        /**
         * Sets item_id and text, both Strings. Swapping them still compiles.
         */
        public MemoItem(String item_id, String text) {
            this.item_id = item_id;
            this.text = text;
        }

        @Required
        private String item_id;

        @Required
        private String text;

        private Optional<AudioPlayer.Stream> audio = Optional.empty();

        private Optional<Image> image = Optional.empty();

        private Optional<Long> create_time = Optional.empty();

        @Required
        public MemoItem setItemId(String item_id) {
            this.item_id = item_id;
            return this;
        }

        @Required
        public String getItemId() {
            return this.item_id;
        }

        @Required
        public MemoItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        public MemoItem setAudio(AudioPlayer.Stream audio) {
            this.audio = Optional.ofNullable(audio);
            return this;
        }

        public Optional<AudioPlayer.Stream> getAudio() {
            return this.audio;
        }

        public MemoItem setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public Optional<Image> getImage() {
            return this.image;
        }

        /**
         * create_time is a long boxed to a Long, so ofNullable never sees null here. The number is
         * stored with no conversion.
         */
        public MemoItem setCreateTime(long create_time) {
            this.create_time = Optional.ofNullable(create_time);
            return this;
        }

        public Optional<Long> getCreateTime() {
            return this.create_time;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "General2", namespace = "Template")
    public static class General2 implements InstructionPayload {

        /**
         * Leaves main_title, sub_titles, texts and skill_icon null. The optional launcher starts
         * empty.
         */
        public General2() {
        }

        /**
         * Takes one RichText main title, two RichText lists for sub titles and texts, and the
         * skill icon. Each list is stored by reference and may hold any number of entries,
         * including none.
         */
        public General2(RichText main_title, List<RichText> sub_titles, List<RichText> texts, Image skill_icon) {
            this.main_title = main_title;
            this.sub_titles = sub_titles;
            this.texts = texts;
            this.skill_icon = skill_icon;
        }

        @Required
        private RichText main_title;

        @Required
        private List<RichText> sub_titles;

        @Required
        private List<RichText> texts;

        @Required
        private Image skill_icon;

        private Optional<Launcher> launcher = Optional.empty();

        @Required
        public General2 setMainTitle(RichText main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public RichText getMainTitle() {
            return this.main_title;
        }

        /**
         * Replaces the sub_titles list wholesale. texts is a separate list with its own setter.
         */
        @Required
        public General2 setSubTitles(List<RichText> sub_titles) {
            this.sub_titles = sub_titles;
            return this;
        }

        @Required
        public List<RichText> getSubTitles() {
            return this.sub_titles;
        }

        @Required
        public General2 setTexts(List<RichText> texts) {
            this.texts = texts;
            return this;
        }

        @Required
        public List<RichText> getTexts() {
            return this.texts;
        }

        @Required
        public General2 setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        public General2 setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
    }

    /**
     * A required text plus optional color and bg_color strings. The colors are stored as plain
     * text and not parsed here.
     */
    public static class RichText {

        public RichText() {
        }

        /**
         * Sets only the text. Both colors stay empty until their setters run.
         */
        public RichText(String text) {
            this.text = text;
        }

        @Required
        private String text;

        private Optional<String> color = Optional.empty();

        private Optional<String> bg_color = Optional.empty();

        @Required
        public RichText setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        public RichText setColor(String color) {
            this.color = Optional.ofNullable(color);
            return this;
        }

        public Optional<String> getColor() {
            return this.color;
        }

        public RichText setBgColor(String bg_color) {
            this.bg_color = Optional.ofNullable(bg_color);
            return this;
        }

        public Optional<String> getBgColor() {
            return this.bg_color;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "AdjustProgress", namespace = "Template")
    public static class AdjustProgress implements InstructionPayload {

        /**
         * Leaves the required title and skill_icon null. left_icon, right_icon and launcher start
         * empty.
         */
        public AdjustProgress() {
        }

        /**
         * Sets title and skill_icon. The three optional fields each need their own setter.
         */
        public AdjustProgress(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }

        @Required
        private Title title;

        /**
         * The two side icons are independent, so either can be set without the other.
         */
        private Optional<Image> left_icon = Optional.empty();

        private Optional<Image> right_icon = Optional.empty();

        @Required
        private Image skill_icon;

        private Optional<Launcher> launcher = Optional.empty();

        @Required
        public AdjustProgress setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        @Required
        public AdjustProgress setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        public AdjustProgress setLeftIcon(Image left_icon) {
            this.left_icon = Optional.ofNullable(left_icon);
            return this;
        }

        public Optional<Image> getLeftIcon() {
            return this.left_icon;
        }

        public AdjustProgress setRightIcon(Image right_icon) {
            this.right_icon = Optional.ofNullable(right_icon);
            return this;
        }

        public Optional<Image> getRightIcon() {
            return this.right_icon;
        }

        public AdjustProgress setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
    }
    //endregion

    //region Data structures
    public static class AudioInfo {

        /**
         * Leaves the eight required fields unset: the strings, the cover and the controls list are
         * null, and artist_id is 0. lyric_url and launcher start empty.
         */
        public AudioInfo() {
        }

        /**
         * Takes eight positional arguments in field order. artist_id is an int while audio_id and
         * album_id are strings, so the three ids take different types at the call site.
         */
        public AudioInfo(String audio_id, String audio_name, String artist_name, int artist_id, String album_name, String album_id, Image cover, List<String> controls) {
            this.audio_id = audio_id;
            this.audio_name = audio_name;
            this.artist_name = artist_name;
            this.artist_id = artist_id;
            this.album_name = album_name;
            this.album_id = album_id;
            this.cover = cover;
            this.controls = controls;
        }

        @Required
        private String audio_id;

        @Required
        private String audio_name;

        @Required
        private String artist_name;

        /**
         * The only primitive field in this class. After the no-argument constructor it reads 0,
         * which cannot be told from an explicit 0.
         */
        @Required
        private int artist_id;

        @Required
        private String album_name;

        @Required
        private String album_id;

        @Required
        private Image cover;

        /**
         * A list of strings stored by reference. This class does not restrict which strings it
         * holds.
         */
        @Required
        private List<String> controls;

        private Optional<String> lyric_url = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        @Required
        public AudioInfo setAudioId(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Required
        public String getAudioId() {
            return this.audio_id;
        }

        @Required
        public AudioInfo setAudioName(String audio_name) {
            this.audio_name = audio_name;
            return this;
        }

        @Required
        public String getAudioName() {
            return this.audio_name;
        }

        @Required
        public AudioInfo setArtistName(String artist_name) {
            this.artist_name = artist_name;
            return this;
        }

        @Required
        public String getArtistName() {
            return this.artist_name;
        }

        @Required
        public AudioInfo setArtistId(int artist_id) {
            this.artist_id = artist_id;
            return this;
        }

        @Required
        public int getArtistId() {
            return this.artist_id;
        }

        @Required
        public AudioInfo setAlbumName(String album_name) {
            this.album_name = album_name;
            return this;
        }

        @Required
        public String getAlbumName() {
            return this.album_name;
        }

        @Required
        public AudioInfo setAlbumId(String album_id) {
            this.album_id = album_id;
            return this;
        }

        @Required
        public String getAlbumId() {
            return this.album_id;
        }

        @Required
        public AudioInfo setCover(Image cover) {
            this.cover = cover;
            return this;
        }

        @Required
        public Image getCover() {
            return this.cover;
        }

        /**
         * A null lyric_url is handed to Optional.ofNullable rather than rejected.
         */
        public AudioInfo setLyricUrl(String lyric_url) {
            this.lyric_url = Optional.ofNullable(lyric_url);
            return this;
        }

        public Optional<String> getLyricUrl() {
            return this.lyric_url;
        }

        public AudioInfo setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public AudioInfo setControls(List<String> controls) {
            this.controls = controls;
            return this;
        }

        @Required
        public List<String> getControls() {
            return this.controls;
        }
    }

    /**
     * Groups a provider, auto_play_len, the AudioInfo list, an AppEntity and a skill icon, all
     * five required. Music collects these entities in its group list.
     */
    public static class MusicEntity {

        public MusicEntity() {
        }

        /**
         * Sets all five required fields, so an instance built this way has nothing left unset.
         * auto_play_len is a primitive int and would otherwise read 0.
         */
        public MusicEntity(AudioProvider provider, int auto_play_len, List<AudioInfo> audio_items, AppEntity app, Image skill_icon) {
            this.provider = provider;
            this.auto_play_len = auto_play_len;
            this.audio_items = audio_items;
            this.app = app;
            this.skill_icon = skill_icon;
        }

        @Required
        private AudioProvider provider;

        @Required
        private int auto_play_len;

        @Required
        private List<AudioInfo> audio_items;

        @Required
        private AppEntity app;

        @Required
        private Image skill_icon;

        @Required
        public MusicEntity setProvider(AudioProvider provider) {
            this.provider = provider;
            return this;
        }

        @Required
        public AudioProvider getProvider() {
            return this.provider;
        }

        @Required
        public MusicEntity setAutoPlayLen(int auto_play_len) {
            this.auto_play_len = auto_play_len;
            return this;
        }

        @Required
        public int getAutoPlayLen() {
            return this.auto_play_len;
        }

        /**
         * Stores the AudioInfo list as given. Each entry keeps its own required fields, which are
         * not checked here.
         */
        @Required
        public MusicEntity setAudioItems(List<AudioInfo> audio_items) {
            this.audio_items = audio_items;
            return this;
        }

        @Required
        public List<AudioInfo> getAudioItems() {
            return this.audio_items;
        }

        @Required
        public MusicEntity setApp(AppEntity app) {
            this.app = app;
            return this;
        }

        @Required
        public AppEntity getApp() {
            return this.app;
        }

        @Required
        public MusicEntity setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }
    }

    /**
     * A payload with a single required field, group, which is a list of MusicEntity. Each entity
     * carries its own provider, audio items, app and skill icon, so the skill icon lives per
     * entity rather than on Music itself.
     */
    @NamespaceName(name = "Music", namespace = "Template")
    public static class Music implements InstructionPayload {

        public Music() {
        }

        /**
         * Stores the group list as given, without inspecting its entries.
         */
        public Music(List<MusicEntity> group) {
            this.group = group;
        }

        @Required
        private List<MusicEntity> group;

        @Required
        public Music setGroup(List<MusicEntity> group) {
            this.group = group;
            return this;
        }

        @Required
        public List<MusicEntity> getGroup() {
            return this.group;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "AIShortcut", namespace = "Template")
    public static class AIShortcut implements InstructionPayload {

        /**
         * Leaves pkg_name, text, icon and invoke_nlp_request null. bg_image and color start empty.
         */
        public AIShortcut() {
        }

        /**
         * Sets the four required fields: pkg_name, text, icon and an Nlp.InvokeNlpRequest.
         * bg_image and color remain empty.
         */
        public AIShortcut(String pkg_name, String text, Image icon, Nlp.InvokeNlpRequest invoke_nlp_request) {
            this.pkg_name = pkg_name;
            this.text = text;
            this.icon = icon;
            this.invoke_nlp_request = invoke_nlp_request;
        }

        @Required
        private String pkg_name;

        @Required
        private String text;

        @Required
        private Image icon;

        @Required
        private Nlp.InvokeNlpRequest invoke_nlp_request;

        private Optional<Image> bg_image = Optional.empty();

        /**
         * Holds an optional AIShortcutColor whose four fields are themselves optional. A present
         * color object may therefore hold no colors at all.
         */
        private Optional<AIShortcutColor> color = Optional.empty();

        @Required
        public AIShortcut setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        @Required
        public AIShortcut setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        @Required
        public AIShortcut setIcon(Image icon) {
            this.icon = icon;
            return this;
        }

        @Required
        public Image getIcon() {
            return this.icon;
        }

        /**
         * Stores the Nlp.InvokeNlpRequest reference as given.
         */
        @Required
        public AIShortcut setInvokeNlpRequest(Nlp.InvokeNlpRequest invoke_nlp_request) {
            this.invoke_nlp_request = invoke_nlp_request;
            return this;
        }

        @Required
        public Nlp.InvokeNlpRequest getInvokeNlpRequest() {
            return this.invoke_nlp_request;
        }

        public AIShortcut setBgImage(Image bg_image) {
            this.bg_image = Optional.ofNullable(bg_image);
            return this;
        }

        public Optional<Image> getBgImage() {
            return this.bg_image;
        }

        public AIShortcut setColor(AIShortcutColor color) {
            this.color = Optional.ofNullable(color);
            return this;
        }

        public Optional<AIShortcutColor> getColor() {
            return this.color;
        }
    }

    /**
     * Four optional color strings, one each for text, background, border and icon border. There is
     * no required field and no all-arguments constructor, and each value is set by its own chained
     * setter.
     */
    public static class AIShortcutColor {

        public AIShortcutColor() {
        }

        private Optional<String> for_text = Optional.empty();

        private Optional<String> for_bg = Optional.empty();

        private Optional<String> for_border = Optional.empty();

        private Optional<String> for_icon_border = Optional.empty();

        /**
         * Writes only for_text. The other three colors keep whatever they held before.
         */
        public AIShortcutColor setForText(String for_text) {
            this.for_text = Optional.ofNullable(for_text);
            return this;
        }

        public Optional<String> getForText() {
            return this.for_text;
        }

        public AIShortcutColor setForBg(String for_bg) {
            this.for_bg = Optional.ofNullable(for_bg);
            return this;
        }

        public Optional<String> getForBg() {
            return this.for_bg;
        }

        public AIShortcutColor setForBorder(String for_border) {
            this.for_border = Optional.ofNullable(for_border);
            return this;
        }

        public Optional<String> getForBorder() {
            return this.for_border;
        }

        public AIShortcutColor setForIconBorder(String for_icon_border) {
            this.for_icon_border = Optional.ofNullable(for_icon_border);
            return this;
        }

        public Optional<String> getForIconBorder() {
            return this.for_icon_border;
        }
    }
    //endregion

    //region Data structures
    @NamespaceName(name = "PlayInfo", namespace = "Template")
    public static class PlayInfo implements InstructionPayload {

        /**
         * Leaves the required items list null. skill_icon starts empty.
         */
        public PlayInfo() {
        }

        /**
         * Sets only the required items list. skill_icon is optional here, while Weather, General,
         * Lists and several other payloads in this namespace require it.
         */
        public PlayInfo(List<PlayInfoItem> items) {
            this.items = items;
        }

        @Required
        private List<PlayInfoItem> items;

        private Optional<Image> skill_icon = Optional.empty();

        @Required
        public PlayInfo setItems(List<PlayInfoItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public List<PlayInfoItem> getItems() {
            return this.items;
        }

        public PlayInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }
    }

    /**
     * Requires audio_id, controls and title. duration_in_ms, cover, provider and text are
     * optional.
     */
    public static class PlayInfoItem {

        public PlayInfoItem() {
        }

        /**
         * The parameters run audio_id, controls, title, matching the field order.
         */
        public PlayInfoItem(String audio_id, List<String> controls, Title title) {
            this.audio_id = audio_id;
            this.controls = controls;
            this.title = title;
        }

        @Required
        private String audio_id;

        @Required
        private List<String> controls;

        @Required
        private Title title;

        private Optional<Integer> duration_in_ms = Optional.empty();

        private Optional<Image> cover = Optional.empty();

        private Optional<PlayInfoItemProvider> provider = Optional.empty();

        private Optional<String> text = Optional.empty();

        @Required
        public PlayInfoItem setAudioId(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Required
        public String getAudioId() {
            return this.audio_id;
        }

        @Required
        public PlayInfoItem setControls(List<String> controls) {
            this.controls = controls;
            return this;
        }

        @Required
        public List<String> getControls() {
            return this.controls;
        }

        @Required
        public PlayInfoItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        /**
         * duration_in_ms is an int, so the longest duration it holds is Integer.MAX_VALUE
         * milliseconds, about 24.8 days. The boxed value passed to ofNullable is never null.
         */
        public PlayInfoItem setDurationInMs(int duration_in_ms) {
            this.duration_in_ms = Optional.ofNullable(duration_in_ms);
            return this;
        }

        public Optional<Integer> getDurationInMs() {
            return this.duration_in_ms;
        }

        public PlayInfoItem setCover(Image cover) {
            this.cover = Optional.ofNullable(cover);
            return this;
        }

        public Optional<Image> getCover() {
            return this.cover;
        }

        /**
         * Holds an optional PlayInfoItemProvider, which requires its own name but not its logo.
         */
        public PlayInfoItem setProvider(PlayInfoItemProvider provider) {
            this.provider = Optional.ofNullable(provider);
            return this;
        }

        public Optional<PlayInfoItemProvider> getProvider() {
            return this.provider;
        }

        public PlayInfoItem setText(String text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

        public Optional<String> getText() {
            return this.text;
        }
    }

    /**
     * Requires only name, and logo is optional here. AudioProvider, by contrast, requires its
     * logo.
     */
    public static class PlayInfoItemProvider {

        public PlayInfoItemProvider() {
        }

        public PlayInfoItemProvider(String name) {
            this.name = name;
        }

        @Required
        private String name;

        private Optional<Image> logo = Optional.empty();

        @Required
        public PlayInfoItemProvider setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public PlayInfoItemProvider setLogo(Image logo) {
            this.logo = Optional.ofNullable(logo);
            return this;
        }

        public Optional<Image> getLogo() {
            return this.logo;
        }
    }
    //endregion

}
