/*
 * At the end tag, finds a ContentBodyMedia bean by name in page, request, session or application
 * scope. For image or Flash media that has both a key and a content URI, it builds table HTML
 * inside a JavaScript string literal. It then writes a script that, if an element whose id is the
 * media name exists, replaces that element's innerHTML with the table and renames its id.
 * Alignment, size, image map, style class and Flash classid come from the bean's parameter map.
 * The tag's enlargeImageUri adds an optional link row. doStartTag only skips the body.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.ContentBodyMedia;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/*
 * Writes a script that fills the placeholder element of a content body media
 * item with the markup for its image or Flash object. The optional
 * enlargeImageUri attribute gives the icon linking to the enlarged image.
 */
public class DisplayContentBodyMediaTag extends TagSupport
{
   // ===============================================================================
   //                            Constants
   // ===============================================================================
   public static final int MEDIA_TYPE_IMAGE = 2;
   /**
    * Media type codes compared against getMediaType. Any other code produces no output.
    */
   public static final int MEDIA_TYPE_FLASH = 4;

   /**
    * Keys looked up in the bean's bodyMediaParameters map. Each value is cast to String.
    */
   public static final String PARAM_ALIGN = "align";
   public static final String PARAM_HEIGHT = "height";
   public static final String PARAM_WIDTH = "width";
   public static final String PARAM_CLASSID = "classid";
   public static final String PARAM_MAP = "map";
   public static final String PARAM_STYLECLASS = "class";

   // ===============================================================================
   //                            Instance data
   // ===============================================================================
   private String contentBodyMediaName;
   /**
    * Icon image for the enlarge link. It is used only when the bean also has an enlarged content
    * URI.
    */
   private String enlargeImageUri;

   // ===============================================================================
   //                            Mutator methods
   // ===============================================================================

   public String getContentBodyMediaName()
   {
      return contentBodyMediaName;
   }

   public void setContentBodyMediaName(String contentBodyMediaName)
   {
      this.contentBodyMediaName = contentBodyMediaName;
   }

   public String getEnlargeImageUri()
   {
      return enlargeImageUri;
   }

   public void setEnlargeImageUri(String enlargeImageUri)
   {
      this.enlargeImageUri = enlargeImageUri;
   }

   // ===============================================================================
   //                            Service methods
   // ===============================================================================
   /**
    * Skips the tag body.
    */
   public int doStartTag() throws JspException
   {
      return SKIP_BODY;

   }


   /**
    * Writes out the script for the image or Flash media.
    */
   public int doEndTag() throws JspException
   {
      try {
         // Construct image tag for the image/flash object.
         ContentBodyMedia contentBodyMedia = findContentBodyMediaInScopes();
         if (contentBodyMedia.getMediaType() == MEDIA_TYPE_IMAGE || contentBodyMedia.getMediaType() == MEDIA_TYPE_FLASH) {
            StringBuffer generatedCode = new StringBuffer();
            StringBuffer htmlForImage = new StringBuffer();
            // Without a key or a content URI nothing is printed, but the page still continues.
            if(contentBodyMedia.getContentBodyMediaKey() != null &&
            contentBodyMedia.getContentUri() != null){

               // This name serves as the placeholder element id the script targets, and as the
               // Flash OBJECT id and EMBED name.
               String tagMediaName = contentBodyMedia.getContentBodyMediaKey().getContentBodyMediaName();

               String imgAltText = contentBodyMedia.getAltText();
               // The replacement string yields a backslash before each double quote, so the text
               // survives inside the double-quoted JavaScript literal. Runs of newline, carriage
               // return or form feed collapse to one space, because a raw line break would end the
               // literal.
               imgAltText = (imgAltText != null)? imgAltText.replaceAll("\"", "\\\\\\\"").replaceAll("[\n\r\f]+", " "): null;

               String imgCaptionText = contentBodyMedia.getCaption();
               // Same escaping as the alt text, because the caption is also placed inside the
               // JavaScript string.
               imgCaptionText = (imgCaptionText != null)? imgCaptionText.replaceAll("\"", "\\\\\\\"").replaceAll("[\n\r\f]+", " "): null;

               String imgCreditText = contentBodyMedia.getCredit();
               // Same escaping again for the credit text.
               imgCreditText = (imgCreditText != null)? imgCreditText.replaceAll("\"", "\\\\\\\"").replaceAll("[\n\r\f]+", " "): null;

               // A null map leaves every layout value null, which gives an unaligned, unsized
               // table. A non-String value in the map throws ClassCastException.
               Map params = contentBodyMedia.getBodyMediaParameters();
               String align = (params != null)?(String)params.get(PARAM_ALIGN):null;
               String height = (params != null)?(String)params.get(PARAM_HEIGHT):null;
               String width = (params != null)?(String)params.get(PARAM_WIDTH):null;
               String classId = (params != null)?(String)params.get(PARAM_CLASSID):null;
               String map = (params != null)?(String)params.get(PARAM_MAP):null;
               String styleClass = (params != null)?(String)params.get(PARAM_STYLECLASS):null;

               generatedCode.append("<script type=\"text/javascript\">\n");

               // Each \\\" in the Java source becomes \" in the script, which the browser's
               // JavaScript reads as a plain quote inside the HTML.
               htmlForImage.append("<table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\"");
               if(align != null){
                  htmlForImage.append(" align=\\\"" + align + "\\\">");
               } else {
                  htmlForImage.append(">");
               }
               htmlForImage.append("<tr valign=\\\"top\\\">");
               // Right alignment puts a 5-pixel spacer cell before the media cell, and left
               // alignment puts it after. Aligned tables therefore have two columns, matching the
               // colspan of the last row.
               if(align!=null && align.equalsIgnoreCase("right")){
                  htmlForImage.append("<td width=\\\"5\\\"></td>");
               }

               if(width != null){
                  htmlForImage.append("<td width=\\\"" + width + "\\\">");
               } else {
                  htmlForImage.append("<td>");
               }
               // The media type was already limited to image or Flash above, so exactly one of
               // these branches runs.
               if (contentBodyMedia.getMediaType() == MEDIA_TYPE_IMAGE) {
                  htmlForImage.append("<img src=\\\"" + contentBodyMedia.getContentUri() + "\\\" border=\\\"0\\\"");
                  if(width != null){
                     htmlForImage.append(" width=\\\"" + width + "\\\"");
                  }
                  if(height != null){
                     htmlForImage.append(" height=\\\"" + height + "\\\"");
                  }
                  if(map != null){
                     htmlForImage.append(" usemap=\\\"" + map + "\\\"");
                  }
                  if(styleClass != null){
                     htmlForImage.append(" class=\\\"" + styleClass + "\\\"");
                  }
                  // Tests the raw alt text, which is null exactly when the escaped copy is null.
                  // Missing text gives an empty alt attribute.
                  if(contentBodyMedia.getAltText() != null){
                     htmlForImage.append(" alt=\\\"" + imgAltText + "\\\">");
                  } else {
                     htmlForImage.append(" alt=\\\"\\\">");
                  }
               }else if (contentBodyMedia.getMediaType() == MEDIA_TYPE_FLASH) {
                  // A missing classid parameter leaves the attribute as just "clsid:".
                  if(classId == null){
                     classId = "";
                  }
                  htmlForImage.append("<OBJECT classid=\\\"clsid:" + classId + "\\\"");
                  htmlForImage.append(" codebase=\\\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,0,0\\\"");
                  if(width != null){
                     htmlForImage.append(" width=\\\"" + width + "\\\"");
                  }
                  if(height != null){
                     htmlForImage.append(" height=\\\"" + height + "\\\"");
                  }
                  // OBJECT uses the media name as its id while EMBED below uses it as its name.
                  htmlForImage.append(" id=\\\"" + tagMediaName + "\\\"");
                  if(align != null){
                     htmlForImage.append(" align=\\\"" + align + "\\\"");
                  }
                  htmlForImage.append(">");
                  // The same content URI feeds both the OBJECT movie parameter and the EMBED src.
                  htmlForImage.append("<PARAM NAME=movie VALUE=\\\"" + contentBodyMedia.getContentUri() + "\\\">");
                  htmlForImage.append("<PARAM NAME=quality VALUE=high> <PARAM NAME=bgcolor VALUE=#FFFFFF>");
                  htmlForImage.append("<EMBED src=\\\"" + contentBodyMedia.getContentUri() + "\\\" quality=high bgcolor=#FFFFFF ");
                  if(width != null){
                     htmlForImage.append(" width=\\\"" + width + "\\\"");
                  }
                  if(height != null){
                     htmlForImage.append(" height=\\\"" + height + "\\\"");
                  }
                  htmlForImage.append(" name=\\\"" + tagMediaName + "\\\"");
                  if(align != null){
                     htmlForImage.append(" align=\\\"" + align + "\\\"");
                  }
                  htmlForImage.append(" TYPE=\\\"application/x-shockwave-flash\\\" PLUGINSPAGE=\\\"http://www.macromedia.com/go/getflashplayer\\\"></EMBED></OBJECT>");
               }
               htmlForImage.append("</td>");
               if(align!=null && align.equalsIgnoreCase("left")){
                  htmlForImage.append("<td width=\\\"5\\\"></td>");
               }
               htmlForImage.append("</tr>");

               // The credit row comes before the caption row. Each extra row puts an empty cell on
               // the spacer's side so its text sits under the media cell.
               if (imgCreditText != null) {
                  htmlForImage.append("<tr valign=\\\"top\\\">");
                  if(align!=null && align.equalsIgnoreCase("right")){
                     htmlForImage.append("<td></td>");
                  }
                  htmlForImage.append("<td");
                  if(width != null){
                     htmlForImage.append(" width=\\\"" + width + "\\\"");
                  }
                  htmlForImage.append(" class=\\\"imageCredit\\\" align=\\\"right\\\">" + imgCreditText + "</td>");
                  if(align!=null && align.equalsIgnoreCase("left")){
                     htmlForImage.append("<td></td>");
                  }
                  htmlForImage.append("</tr>");
               }
               if (imgCaptionText != null) {
                  htmlForImage.append("<tr valign=\\\"top\\\">");
                  if(align!=null && align.equalsIgnoreCase("right")){
                     htmlForImage.append("<td></td>");
                  }
                  htmlForImage.append("<td");
                  if(width != null){
                     htmlForImage.append(" width=\\\"" + width + "\\\"");
                  }
                  htmlForImage.append(" class=\\\"imageCaption\\\">" + imgCaptionText + "</td>");
                  if(align!=null && align.equalsIgnoreCase("left")){
                     htmlForImage.append("<td></td>");
                  }
                  htmlForImage.append("</tr>");
               }

               // The row appears only when both the bean's enlarged URI and this tag's icon URI
               // are set. Its link calls enlargedImgPopUpWin with the enlarged URI.
               if (contentBodyMedia.getEnlargedContentUri() != null && enlargeImageUri != null) {
                  htmlForImage.append("<tr valign=\\\"top\\\">");
                  if(align!=null && align.equalsIgnoreCase("right")){
                     htmlForImage.append("<td></td>");
                  }
                  htmlForImage.append("<td");
                  if(width != null){
                     htmlForImage.append(" width=\\\"" + width + "\\\"");
                  }
                  htmlForImage.append(" align=\\\"right\\\">");
                  htmlForImage.append("<a rel=\\\"nofollow\\\" href=\\\"javascript:onclick=enlargedImgPopUpWin('");
                  // The enlarged URI is inserted unescaped inside single quotes in the link's
                  // JavaScript.
                  htmlForImage.append(contentBodyMedia.getEnlargedContentUri());
                  htmlForImage.append("');\\\">");
                  htmlForImage.append("<img src=\\\"" + enlargeImageUri + "\\\" border=\\\"0\\\"></a></td>");
                  if(align!=null && align.equalsIgnoreCase("left")){
                     htmlForImage.append("<td></td>");
                  }
                  htmlForImage.append("</tr>");
               }
               // A closing 5-pixel-high spacer row spanning two columns ends the table.
               htmlForImage.append("<tr valign=\\\"top\\\" height=\\\"5\\\">");
               htmlForImage.append("<td colspan=\\\"2\\\"></td>");
               htmlForImage.append("</tr>");
               htmlForImage.append("</table>");

               // The guard makes the script do nothing when no element with that id exists in the
               // page.
               generatedCode.append("if (document.getElementById(\"" + tagMediaName + "\")!= null) {" + "\n");
               generatedCode.append("\tdocument.getElementById(\"" + tagMediaName + "\").innerHTML=\"" + htmlForImage.toString() + "\";" + "\n");
               // Appending "_done" to the id, so "photo1" becomes "photo1_done", means a later
               // script for the same name no longer finds and overwrites this element.
               generatedCode.append("\tdocument.getElementById(\"" + tagMediaName + "\").id=document.getElementById(\"" + tagMediaName + "\").id + \"_done\";\n");
               generatedCode.append(" } \n</script>\n");
               pageContext.getOut().print(generatedCode);

            }
         }

         // Returned for every media type and for skipped output alike, so the rest of the page
         // always renders unless an exception occurs.
         return EVAL_PAGE;
      } catch (Exception e) {
         // The message keeps the original exception's class name and the cause is attached.
         throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
      }
   }

   /**
    * Searches page, request, session and then application scope, and returns the first non-null
    * attribute. A found object of another type fails the cast with ClassCastException.
    */
   private ContentBodyMedia findContentBodyMediaInScopes() throws JspException {
      Object contentBodyMediaObject = null;
      contentBodyMediaObject = pageContext.getAttribute(contentBodyMediaName);
      if (contentBodyMediaObject == null) {
         contentBodyMediaObject = pageContext.getRequest().getAttribute(contentBodyMediaName);
         if (contentBodyMediaObject == null) {
            contentBodyMediaObject = pageContext.getSession().getAttribute(contentBodyMediaName);
            if (contentBodyMediaObject == null) {
               contentBodyMediaObject = pageContext.getServletContext().getAttribute(contentBodyMediaName);
               if (contentBodyMediaObject == null) {
                  // No bean name found
                  throw new JspException("Failed to find contentBodyMedia bean " + contentBodyMediaName + " in any scope.");
               }
            }
         }
      }
      return (ContentBodyMedia)contentBodyMediaObject;
   }

   /**
    * Release any acquired resources.
    */
   public void release()
   {
      // Only the media name is cleared, and enlargeImageUri keeps its value.
      setContentBodyMediaName(null);
   }

}
