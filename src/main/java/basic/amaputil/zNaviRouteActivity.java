package basic.amaputil;

// Navigation entry (HelpMaps.openGuidRoat): the same route page.
public class zNaviRouteActivity extends zRouteActivity {
}
