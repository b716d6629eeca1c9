/*
 * Turns resource names into Android resource ids at run time. Each typed getter passes its type
 * name to one lookup through the context's Resources, using the context's package name.
 * getIdFromClass instead uses reflection to read the constant from the matching nested class of
 * the package's generated R class. A lookup that finds nothing gives NO_ID, which is 0.
 */
package com.lanlatro.epark.configure.resource;

import android.content.Context;

public class ResourceIds {
    public static final int NO_ID = 0;

    /**
     * With an empty type, getId depends on the name itself carrying the type, since getIdentifier
     * accepts a qualified name in the form type/name.
     */
    private static final String DEFAULT_TYPE = "";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_DRAWABLE = "drawable";
    private static final String TYPE_MIPMAP = "mipmap";
    private static final String TYPE_LAYOUT = "layout";
    private static final String TYPE_STYLE = "style";
    private static final String TYPE_COLOR = "color";
    private static final String TYPE_DIMEN = "dimen";
    private static final String TYPE_ANIM = "anim";
    private static final String TYPE_MENU = "menu";
    private static final String TYPE_RAW = "raw";

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, DEFAULT_TYPE);
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, TYPE_STRING);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, TYPE_DRAWABLE);
    }

    public static int getMipmapId(Context context, String name) {
        return getIdentifier(context, name, TYPE_MIPMAP);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, TYPE_LAYOUT);
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, TYPE_STYLE);
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, TYPE_COLOR);
    }

    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, TYPE_DIMEN);
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, TYPE_ANIM);
    }

    public static int getMenuId(Context context, String name) {
        return getIdentifier(context, name, TYPE_MENU);
    }

    public static int getRawId(Context context, String name) {
        return getIdentifier(context, name, TYPE_RAW);
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    // Reads a static int field from the nested class of the app's R whose simple name is className, via reflection
    public static int getIdFromClass(Context context, String className,
                                     String fieldName) throws SecurityException {
        // Starts at 0, the same value as NO_ID, and stays there when context is null, when R or
        // the nested class is not found, or when the field cannot be read.
        int id = 0;

        if (context != null) {
            try {
                Class<?> c = Class.forName(context.getPackageName() + ".R");
                Class<?>[] classes = c.getClasses();
                Class<?> desireClass = null;

                for (Class<?> clazz : classes) {
                    // Nested class names have the form Outer$Inner, so the part after the dollar
                    // sign is compared with className; for example, com.app.R$drawable matches
                    // drawable.
                    if (clazz.getName().split("\\$")[1].equals(className)) {
                        desireClass = clazz;
                        break;
                    }
                }

                if (desireClass != null) {
                    // The field is static, so getInt ignores its object argument.
                    id = desireClass.getField(fieldName).getInt(desireClass);
                }

            } catch (ClassNotFoundException | IllegalArgumentException
                    | IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return id;
    }

}
