/*
 * Identifies an upload by its owning service and sequence number. equals and hashCode both use
 * exactly these two fields, so matching items also hash alike.
 */
package com.belvodex.menu.service;

final class PictureUploadItem
{
  final UgcUploadPictureService service;
  long sequence;

  public PictureUploadItem(UgcUploadPictureService service, long sequence)
  {
    this.service = service;
    this.sequence = sequence;
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean result = true;
    if (this != other)
    {
      if (other == null)
      {
        result = false;
      }
      else if (getClass() != other.getClass())
      {
        result = false;
      }
      else
      {
        PictureUploadItem item = (PictureUploadItem)other;
        if (!this.service.equals(item.service))
          result = false;
        else if (this.sequence != item.sequence)
          result = false;
      }
    }
    return result;
  }

  @Override
  public final int hashCode()
  {
    // Uses the usual 31-multiplier mix; sequence is folded by XOR-ing its high 32 bits into its
    // low ones, so sequence 5 contributes 5.
    return 31 * (31 + this.service.hashCode()) + (int)(this.sequence ^ this.sequence >>> 32);
  }
}
