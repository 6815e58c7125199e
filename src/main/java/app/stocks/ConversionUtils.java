/*
 * Converts between plain Java values, script values and ad-request types. toJsonValue builds a
 * JsValue tree recursively from maps, lists and boxed scalars, and toValue builds one from an
 * Entity tree. escapeBytes renders a ByteString as an escaped literal, and checkPermission
 * combines the process permission check with the app-op check. The remaining helpers map consent
 * and request fields to codes and UserInfo. All methods are static and share no state.
 */
package app.stocks;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.google.android.gms.internal.ads.zzbcy;

import ads.ByteSource;
import ads.ByteString;
import ads.ReadBuffer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.script.Entity;
import app.script.JsBoolean;
import app.script.JsCall;
import app.script.JsNumber;
import app.script.JsObject;
import app.script.JsString;
import app.script.JsValue;
import app.targeting.ConsentState;
import app.targeting.Gender;
import app.request.UserInfo;

public final class ConversionUtils {

    /**
     * Dispatches on the runtime class in the order shown; any other type, such as Float, Short or
     * an array, throws IllegalArgumentException. Map values and list elements go back through this
     * same method, so one unsupported nested value fails the whole call.
     */
    public static JsValue toJsonValue(Object inValue) {

        JsValue result  ;

        if (inValue == null) {  result = JsValue.NULL;  }
        else if (inValue instanceof String) {
            String convString = (String) inValue  ;
            result = new JsString(convString)  ;
        }
        else if (inValue instanceof Double)  {
            Double convDouble = (Double) inValue  ;

            result = new JsNumber(convDouble)  ;
        }
        else if (inValue instanceof Long)  {

            Long convLong = (Long) inValue  ;

            // Widening to double is exact only up to 2^53, so a Long of 2^53 + 1 becomes 2^53.
            double convNumber = convLong.doubleValue()  ;

            result = new JsNumber(convNumber)  ;
        }
        else if (inValue instanceof Integer)  {

            Integer convInt = (Integer) inValue  ;

            double convNumber = convInt.doubleValue()  ;

            result = new JsNumber(convNumber)  ;

        }
        else if (inValue instanceof Boolean)  {
            Boolean convBoolean = (Boolean) inValue  ;
            result = new JsBoolean(convBoolean)  ;
        }
        else if (inValue instanceof Map)  {

            JsObject mapResult = new JsObject()  ;

            Map<Object,Object> inMap = ((Map<Object,Object>) inValue)  ;

            Set<Object> keys = inMap.keySet()  ;

            Iterator<Object> iterator = keys.iterator();

            while(iterator.hasNext()){
                Object curKey = iterator.next() ;

                Object mapValue = inMap.get(curKey)  ;
                // The value is converted before the key is checked, so an unsupported value under
                // a null key still throws even though that entry is then dropped.
                JsValue convertedValue = toJsonValue(mapValue)  ;

                // null keys are skipped, other non-string keys use their string form
                if (curKey != null) {
                    if (!(curKey instanceof String)) {
                        // For example, an Integer key 5 is stored under "5".
                        curKey = curKey.toString();
                    }

                    String curKeyString = (String) curKey  ;
                    mapResult.put(curKeyString, convertedValue)  ;
                }
            }

            result = mapResult  ;
        }
        else if (inValue instanceof List)  {
            com.google.android.gms.internal.measurement.a_2 listResult = new com.google.android.gms.internal.measurement.a_2()  ;

            List inList = (List) inValue  ;

            Iterator iter = inList.iterator()  ;

            while(iter.hasNext()){
                Object next = iter.next()  ;

                JsValue converted = toJsonValue(next)  ;
                // Elements are converted in the list's iteration order, and a null element becomes
                // JsValue.NULL.
                listResult.v(listResult.p(), converted)    ;
            }

            result = listResult  ;
        }
        else {   throw  new IllegalArgumentException("Invalid value type")   ; }

        return result   ;
    }

    /**
     * A null entity gives JsValue.UNDEFINED. Otherwise the type code minus one selects the branch:
     * 2 gives a string, 3 a number, 4 a boolean and 5 a JsCall, while any other code, including 1,
     * throws.
     */
    public static JsValue toValue(Entity entity) {
        JsValue next = JsValue.UNDEFINED  ;

        if(entity != null){

            int entityType = entity.getType() ;

            switch(entityType - 1){
                case 1 : {
                    String stringValue = "" ;

                    if(entity.hasStringValue()){
                        stringValue = entity.getStringValue() ;
                        next = new JsString(stringValue);
                    } else {
                        next = JsValue.EMPTY_STRING ;
                    }
                    break
                    ;
                }

                case 2 : {
                    double  entityValue = 0.0  ;

                    if(entity.hasNumberValue()){
                        entityValue = entity.getNumberValue() ;
                        next = new JsNumber(entityValue)  ;
                    } else {
                        next = new JsNumber((Double) null)  ;
                    }

                    break
                    ;
                }

                case 3 : {

                    boolean entityValue = false  ;

                    if(entity.hasBooleanValue()){
                        entityValue = entity.getBooleanValue() ;
                        next = new JsBoolean(entityValue)  ;
                    } else {
                        next = new JsBoolean((Boolean) null)  ;
                    }
                    break
                    ;
                }

                case 4 : {

                    // Children are converted depth first by recursion, so the JsCall gets its
                    // arguments in child order, and a null child becomes UNDEFINED.
                    List simpleList = entity.getChildren()  ;  // List<Entity>

                    List      inList =  new ArrayList<>()  ;

                    Iterator  iterator = simpleList.iterator()  ;

                    while (iterator.hasNext()) {
                        Entity listEntity = (Entity) iterator.next();
                        JsValue convertedListItem = toValue(listEntity)  ;
                        inList.add(convertedListItem)   ;
                    }

                    String entityName = entity.getName()  ;

                    next = new JsCall(entityName, inList)  ;
                    break
                    ;
                }
                default:
                    throw new IllegalArgumentException("Unknown type found. Cannot convert entity") ;
            }
        }

        return  next  ;
    }

    /**
     * Uses C-style escapes for seven control characters, both quotes and backslash, copies
     * printable ASCII 32 to 126 as is, and writes a three-digit octal escape for every other byte.
     */
    public static String escapeBytes(ByteString byteString) {

        StringBuilder builder = new StringBuilder(byteString.size())  ;

        for(int i=0; i<byteString.size(); i++){

            byte c = byteString.byteAt(i) ;
            switch(c) {
                case '\007':  // 7 alert bell

                    builder.append("\\a") ;
                    break ;
                case '\b':

                    builder.append("\\b") ;
                    break ;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                // Vertical tab.
                case 11:
                    builder.append("\\v");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                default:
                    // Java bytes are signed, so values 128 to 255 arrive negative and fall through
                    // to the octal branch.
                    if (c >= 32 && c <= 126) {
                        builder.append((char)c);
                    } else {
                        builder.append('\\');
                        // The digits take bits 7-6, 5-3 and 2-0, and the masks drop sign
                        // extension, so byte 0xFF gives \377 and byte 1 gives \001.
                        builder.append((char)((c >>> 6 & 3) + 48));
                        builder.append((char)((c >>> 3 & 7) + 48));
                        builder.append((char)((c & 7) + 48));
                    }
                    break;
                case '\"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\\':
                    builder.append("\\\\");
            }
        }

        String result2 = builder.toString()  ;

        return result2   ;
    }

    public static int readSample(ByteSource byteSource, ReadBuffer buffer, int field, boolean required) {

        return byteSource.readSample(buffer, field, required, 0)  ;
    }

    /**
     * Returns PERMISSION_DENIED if the process lacks the permission, PERMISSION_DENIED_APP_OP if
     * its app op is not MODE_ALLOWED, and PERMISSION_GRANTED otherwise.
     */
    public static int checkPermission(Context context, String permString) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String pkgName = context.getPackageName();
        int permissionGrantState = context.checkPermission(permString, myPid, myUid);

        if(permissionGrantState == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        } else {
            int current = Build.VERSION.SDK_INT;
            String op = null;

            if(current >= Build.VERSION_CODES.M) {
                // The result is null for a permission with no app op, and below API 23 op stays
                // null, so the runtime check alone decides.
                op = AppOpsManager.permissionToOp(permString);
            }
            if(op == null)
            {
                return PermissionChecker.PERMISSION_GRANTED ;
            }
            else
            {
                String targetPackage = pkgName;
                if(pkgName == null) {
                    // Without a package name, the first package sharing this uid is used, and with
                    // none the result is denied.
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);

                    if(packagesForUid != null && packagesForUid.length > 0) {
                        targetPackage = packagesForUid[0];
                    } else {
                        return PermissionChecker.PERMISSION_DENIED;
                    }
                }

                int opMode;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    opMode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, targetPackage);
                } else {
                    opMode = AppOpsManager.MODE_IGNORED;
                }

                return opMode != AppOpsManager.MODE_ALLOWED?PermissionChecker.PERMISSION_DENIED_APP_OP:PermissionChecker.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * The list in q is copied into a HashSet, which collapses duplicates, or passed as null when
     * absent. Date reads n as epoch milliseconds, and w is passed through unchanged.
     */
    public static UserInfo toUserInfo(zzbcy input, boolean isHorizontalRowRequest) {

        // 1 male, 2 female, anything else unknown
        Gender gender = Gender.UNKNOWN  ;

        HashSet contentRatingSet ;

        if( null != input.q){
            List<String> crName = input.q  ;
            contentRatingSet = new HashSet<String>(crName) ;
        }
        else
        {
            contentRatingSet = null  ;
        }

        switch(input.p){

            case 1:
                gender = Gender.MALE  ;
                break ;
            case 2:
                gender = Gender.FEMALE ;
                break;
            default:
                gender = Gender.UNKNOWN  ;
        }
        Date adDate = new Date(input.n)  ;

        UserInfo result = new UserInfo(adDate, gender, contentRatingSet , isHorizontalRowRequest, input.w) ;

        return result;
    }

    /**
     * Maps by enum ordinal: the first constant gives 1, the second 3, the third 2 and any later
     * one 0. Reordering ConsentState changes the codes, and a null argument throws
     * NullPointerException.
     */
    public static int toCode(ConsentState consentState) {

        int ordinal = consentState.ordinal();

        switch(ordinal) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * A non-String result of m() throws ClassCastException, while null and "" add nothing.
     */
    public static void addNonEmpty(List<String> values, com.google.android.gms.internal.ads.i_2 source) {
        String it = (String) source.m();

        if (!TextUtils.isEmpty(it)) {
            values.add(it);
        }
    }

}
