/*
 * An ArchiveBean that also carries a Breadcrumb, read and written through a plain getter and
 * setter.
 */
package com.zalvedex.content.bean;

import com.zalvedex.rd.delegate.Breadcrumb;

public class BreadcrumbArchiveBean extends ArchiveBean {
  private Breadcrumb breadcrumb;

  public Breadcrumb getBreadcrumb() {
    return breadcrumb;
  }

  public void setBreadcrumb(Breadcrumb breadcrumb) {
    this.breadcrumb = breadcrumb;
  }
} /* end class BreadcrumbArchiveBean */
