/*
 * Holds the colour and lighting values of a material: diffuse and specular colour start as white,
 * emissive colour as black, and the three scalars as zero. setProperties reads them from a flat
 * list of names followed by numbers, and the setters and getters work on the same three-element
 * arrays. outputVrml writes all six properties every time, changed or not, and VrmlAppearance
 * reads the colours through the getters.
 */
package vrml;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Класс свойств цвета VRML 2.0 объекта.
 */
public class VrmlMaterial extends VrmlObj
{
    private static final String PROP_DIFCOLOR   = "diffuseColor";
    private static final String PROP_AMBIENT    = "ambientIntensity";
    private static final String PROP_SPECOLOR   = "specularColor";
    private static final String PROP_SHINE      = "shininess";
    private static final String PROP_TRANSPAR   = "transparency";
    private static final String PROP_EMICOLOR   = "emissiveColor";

    // Свойства
    private double          diffuseColor[]   = new double[]{1,1,1};
    private double          specularColor[]  = new double[]{1,1,1};
    private double          emissiveColor[]  = new double[]{0,0,0};
    private double          ambientIntensity = 0;
    private double          shininess        = 0;
    private double          transparency     = 0;


    /**
     * Вывод узла VRML файла.
     * @param pw поток вывода данных
     * @param indent строка отступов в файле
     */
    public void outputVrml(PrintWriter pw, String indent)
    {
        pw.print(getVrmlName());
        pw.print("Material");
        pw.println(" {");
        String indent2 = indent + "  ";
        pw.print(indent2); pw.println(toVrmlString(PROP_DIFCOLOR, diffuseColor));
        pw.print(indent2); pw.println(toVrmlString(PROP_AMBIENT, ambientIntensity));
        pw.print(indent2); pw.println(toVrmlString(PROP_SPECOLOR, specularColor));
        pw.print(indent2); pw.println(toVrmlString(PROP_SHINE, shininess));
        pw.print(indent2); pw.println(toVrmlString(PROP_TRANSPAR, transparency));
        pw.print(indent2); pw.println(toVrmlString(PROP_EMICOLOR, emissiveColor));
        pw.println(indent+"}");
    }


    public String toString()
    {
        // Colours print as space-separated components after the name, and the scalars after a
        // colon.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\n  ").append(PROP_DIFCOLOR).append(":");
        for(int i=0;i<diffuseColor.length;i++) {
            sb.append(" ");sb.append(diffuseColor[i]);
        }
        sb.append("\n  ").append(PROP_AMBIENT).append(": ").append(ambientIntensity);
        sb.append("\n  ").append(PROP_SPECOLOR).append(":");
        for(int i=0;i<specularColor.length;i++) {
            sb.append(" ");sb.append(specularColor[i]);
        }
        sb.append("\n  ").append(PROP_SHINE).append(": ").append(shininess);
        sb.append("\n  ").append(PROP_TRANSPAR).append(": ").append(transparency);
        sb.append("\n  ").append(PROP_EMICOLOR).append(":");
        for(int i=0;i<emissiveColor.length;i++) {
            sb.append(" ");sb.append(emissiveColor[i]);
        }
        return sb.toString();
    }


    /**
     * The colour arrays are created once and never replaced: setters and setProperties overwrite
     * their elements in place, and the getters return the arrays themselves. A caller holding one
     * therefore sees later changes and can change the material through it.
     */
    public void setSpecularColor(double r, double g, double b)
    {
        specularColor[0] = r;
        specularColor[1] = g;
        specularColor[2] = b;
    }


    public double[] getSpecularColor()
    {
        return specularColor;
    }


    public void setProperties(Vector params)
    {
        Object []objs = params.toArray(new Object[params.size()]);
        // A colour name is followed by its numbers, so after copying, i advances by the count read
        // and the loop's own increment lands on the next name. For ["diffuseColor", 0.5, 0.2, 0.1,
        // "shininess", 0.3], the diffuse colour becomes 0.5 0.2 0.1, i goes from 0 to 3 and then
        // to 4, and shininess becomes 0.3.
        for(int i=0;i<objs.length;i++) {
            if(PROP_DIFCOLOR.equals(objs[i])) {
                // makeValues reads as many numbers as the target array holds; null means the values
                // could not be read and the name is skipped.
                double[] values = makeValues(objs, i, diffuseColor);
                if(values == null) continue;
                for(int j=0;j<diffuseColor.length;j++) diffuseColor[j] = values[j];
                i+=values.length;
            }
            else if(PROP_SPECOLOR.equals(objs[i])) {
                double[] values = makeValues(objs, i, specularColor);
                if(values == null) continue;
                for(int j=0;j<specularColor.length;j++) specularColor[j] = values[j];
                i+=values.length;
            }
            else if(PROP_EMICOLOR.equals(objs[i])) {
                double[] values = makeValues(objs, i, emissiveColor);
                if(values == null) continue;
                for(int j=0;j<emissiveColor.length;j++) emissiveColor[j] = values[j];
                i+=values.length;
            }
            else if(PROP_AMBIENT.equals(objs[i])) {
                // Scalar names take a single number, consumed by the i++ below, and the value is
                // stored as given with no range check.
                Double value = makeValue(objs, i);
                if(value == null) continue;
                ambientIntensity = value.doubleValue();
                i++;
            }
            else if(PROP_SHINE.equals(objs[i])) {
                Double value = makeValue(objs, i);
                if(value == null) continue;
                shininess = value.doubleValue();
                i++;
            }
            else if(PROP_TRANSPAR.equals(objs[i])) {
                Double value = makeValue(objs, i);
                if(value == null) continue;
                transparency = value.doubleValue();
                i++;
            }
        }
    }


    public void setDiffuseColor(double r, double g, double b)
    {
        diffuseColor[0] = r;
        diffuseColor[1] = g;
        diffuseColor[2] = b;
    }


    public void setEmissiveColor(double r, double g, double b)
    {
        emissiveColor[0] = r;
        emissiveColor[1] = g;
        emissiveColor[2] = b;
    }


    public double[] getDiffuseColor()
    {
        return diffuseColor;
    }

    public double[] getEmissiveColor()
    {
        return emissiveColor;
    }
}
