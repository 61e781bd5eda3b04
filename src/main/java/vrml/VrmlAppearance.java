/*
 * Keeps an optional material and image texture for one shape and joins them to the rest of the
 * package in three ways. setProperties fills them from a flat list in which a property name is
 * followed by an already built node object. outputVrml writes them back as nested node text by
 * calling each part's own outputVrml with a deeper indent. The colour and image getters forward to
 * the parts and return null whenever that part is absent.
 */
package vrml;

import java.awt.Image;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Класс поверхности VRML 2.0 объекта.
 */
public class VrmlAppearance extends VrmlObj
{
    private static final String PROP_MATERIAL = "material";
    private static final String PROP_TEXTURE = "texture";

    // Свойства
    private VrmlMaterial      material = null;
    private VrmlImageTexture  texture  = null;


    /**
     * Вывод узла VRML файла.
     * @param pw поток вывода данных
     * @param indent строка отступов в файле
     */
    public void outputVrml(PrintWriter pw, String indent)
    {
        pw.print(getVrmlName());
        pw.print("Appearance");
        pw.println(" {");
        // Children are indented two spaces deeper, while the closing brace uses the caller's
        // indent so it lines up with the line that opened the node.
        String indent2 = indent + "  ";
        if(material != null){
            pw.print(indent2+PROP_MATERIAL); pw.print(" ");
            material.outputVrml(pw, indent2);
        }
        if(texture != null){
            pw.print(indent2+PROP_TEXTURE); pw.print(" ");
            texture.outputVrml(pw, indent2);
        }
        pw.println(indent+"}");
    }


    public VrmlImageTexture getTexture()
    {
        return texture;
    }

    public double[] getEmissiveColor()
    {
        if(material == null) return null;
        return material.getEmissiveColor();
    }

    public double[] getDiffuseColor()
    {
        if(material == null) return null;
        return material.getDiffuseColor();
    }

    /**
     * A name counts only when the next entry has the matching node type, and then both entries are
     * consumed. For ["material", m, "texture", t], material becomes m and i moves to m's slot, so
     * the texture test on m fails and the loop's increment reaches "texture". A name followed by
     * the wrong type leaves the field unchanged, and the following entry is examined as a name.
     */
    public void setProperties(Vector params)
    {
        Object []objs = params.toArray(new Object[params.size()]);
        for(int i=0;i<objs.length;i++) {
            if(PROP_MATERIAL.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof VrmlMaterial)) continue;
                material = (VrmlMaterial) objs[i+1];
                i++;
            }
            if(PROP_TEXTURE.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof VrmlImageTexture)) continue;
                texture = (VrmlImageTexture) objs[i+1];
                i++;
            }
        }
    }


    public double[] getSpecularColor()
    {
        if(material == null) return null;
        return material.getSpecularColor();
    }


    public VrmlAppearance(VrmlMaterial material, VrmlImageTexture texture)
    {
        this.material = material;
        this.texture  = texture;
    }


    public Image getTextureImage()
    {
        if(texture == null) return null;
        return texture.getImage();
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // A missing part prints as the text null between the braces.
        sb.append("\n  ").append(PROP_MATERIAL).append(" {\n").append(material).append("\n  }");
        sb.append("\n  ").append(PROP_TEXTURE).append(" {\n").append(texture).append("\n  }");
        return sb.toString();
    }

    /**
     * Конструктор по-умолчанию.
     */
    public VrmlAppearance()
    {
    }
}
