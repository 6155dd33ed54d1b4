package com.zalvedex.rd.submission.action;

/* Synthetic class */
class SaveThanksgivingRecipeAction$1
{
}
