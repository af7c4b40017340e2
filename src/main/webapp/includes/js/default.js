// Paging links of the lists (Includes.displayTurnPage*, <ptl:turnPage>): the page's first form
// is sent again with the page number in its field pageNO.
function turnPage(pageNO) {
  var form = document.forms[0];
  form.pageNO.value = pageNO;
  form.submit();
}
function checkPageNO(pageNO, maxPageNO) {
  var n = parseInt(pageNO, 10);
  if (isNaN(n) || n < 1 || n > parseInt(maxPageNO, 10)) {
    alert("1 - " + maxPageNO);
    return false;
  }
  return true;
}
